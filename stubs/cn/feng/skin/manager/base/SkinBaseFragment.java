/*
 * Stand-in for the Android-Skin-Loader library (cn.feng.skin.manager), which no registry serves.
 * A support Fragment whose dynamicAddView hands the view to its skin-aware activity.
 */
package cn.feng.skin.manager.base;

import android.support.v4.app.Fragment;
import android.view.View;

import java.util.List;

import cn.feng.skin.manager.entity.DynamicAttr;

public class SkinBaseFragment extends Fragment {

    /** Skins the view now and, inside a skin base activity, again after every skin change. */
    public void dynamicAddView(View view, List<DynamicAttr> attrs) {
        if (getActivity() instanceof SkinBaseFragmentActivity) {
            ((SkinBaseFragmentActivity) getActivity()).dynamicAddView(view, attrs);
        } else {
            SkinViews.apply(view, attrs);
        }
    }
}
