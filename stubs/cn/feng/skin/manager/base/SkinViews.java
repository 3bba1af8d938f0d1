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

import cn.feng.skin.manager.entity.DynamicAttr;

final class SkinViews {
    private final Map<View, List<DynamicAttr>> views = new WeakHashMap<View, List<DynamicAttr>>();

    void add(View view, List<DynamicAttr> attrs) {
        List<DynamicAttr> list = views.get(view);
        if (list == null) {
            list = new ArrayList<DynamicAttr>();
            views.put(view, list);
        }
        list.addAll(attrs);
        apply(view, attrs);
    }

    void applyAll() {
        for (Map.Entry<View, List<DynamicAttr>> e : new ArrayList<Map.Entry<View, List<DynamicAttr>>>(views.entrySet())) {
            apply(e.getKey(), e.getValue());
        }
    }

    void clear() {
        views.clear();
    }

    static void apply(View view, List<DynamicAttr> attrs) {
        for (DynamicAttr attr : attrs) {
            attr.apply(view);
        }
    }
}
