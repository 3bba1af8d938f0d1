/*
 * Stand-in for the Android-Skin-Loader library (cn.feng.skin.manager), which no registry serves.
 * The views a screen registered with dynamicAddView, re-skinned on every skin change. Views are
 * held weakly, so a dropped view (a destroyed fragment's, a recycled row's) is not kept alive.
 */
package cn.feng.skin.manager.base;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import cn.feng.skin.manager.b.d;

final class SkinViews {
    private final Map<View, List<d>> views = new WeakHashMap<View, List<d>>();

    void add(View view, List<d> attrs) {
        List<d> list = views.get(view);
        if (list == null) {
            list = new ArrayList<d>();
            views.put(view, list);
        }
        list.addAll(attrs);
        apply(view, attrs);
    }

    void applyAll() {
        for (Map.Entry<View, List<d>> e : new ArrayList<Map.Entry<View, List<d>>>(views.entrySet())) {
            apply(e.getKey(), e.getValue());
        }
    }

    void clear() {
        views.clear();
    }

    static void apply(View view, List<d> attrs) {
        for (d attr : attrs) {
            attr.apply(view);
        }
    }
}
