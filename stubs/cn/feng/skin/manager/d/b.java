/*
 * Stand-in for the Android-Skin-Loader library (cn.feng.skin.manager), which no registry serves.
 * d.b is the obfuscated name the app uses for the skin manager: b() = SkinManager.getInstance().
 */
package cn.feng.skin.manager.d;

import cn.feng.skin.manager.loader.SkinManager;

public final class b {
    private b() {
    }

    public static SkinManager b() {
        return SkinManager.getInstance();
    }
}
