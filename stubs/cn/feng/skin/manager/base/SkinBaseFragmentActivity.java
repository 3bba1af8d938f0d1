/*
 * Stand-in for the Android-Skin-Loader library (cn.feng.skin.manager), which no registry serves.
 * A FragmentActivity whose views registered with dynamicAddView follow the current skin.
 */
package cn.feng.skin.manager.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.List;

import cn.feng.skin.manager.entity.DynamicAttr;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * Unlike the library's activity, installs no layout inflater factory, so XML-marked views are
 * never re-skinned; only dynamicAddView ones are.
 */
public class SkinBaseFragmentActivity extends FragmentActivity implements SkinManager.Observer {
    private final SkinViews skinViews = new SkinViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SkinManager.getInstance().init(this); // before fragments restored by super can ask colours
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().detach(this);
        skinViews.clear();
    }

    /** Skins the view now and again after every skin change. */
    public void dynamicAddView(View view, List<DynamicAttr> attrs) {
        skinViews.add(view, attrs);
    }

    @Override
    public void onThemeUpdate() {
        skinViews.applyAll();
    }
}
