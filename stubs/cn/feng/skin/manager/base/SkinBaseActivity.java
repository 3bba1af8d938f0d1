/*
 * Stand-in for the Android-Skin-Loader library (cn.feng.skin.manager), which no registry serves.
 * An Activity whose views registered with dynamicAddView follow the current skin: the body is
 * SkinBaseFragmentActivity's.
 */
package cn.feng.skin.manager.base;

public class SkinBaseActivity extends SkinBaseFragmentActivity {
}
