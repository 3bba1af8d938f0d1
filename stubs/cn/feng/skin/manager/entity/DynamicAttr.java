/*
 * Stand-in for the Android-Skin-Loader library (cn.feng.skin.manager), which no registry serves.
 * DynamicAttr: one view attribute ("textColor" or "background") bound to a colour resource of
 * the current skin.
 */
package cn.feng.skin.manager.entity;

import android.view.View;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

public class DynamicAttr {
    public String attrName;
    public int refResId;

    public DynamicAttr(String attrName, int refResId) {
        this.attrName = attrName;
        this.refResId = refResId;
    }

    /** Sets the attribute on the view from the current skin. */
    public void apply(View view) {
        SkinManager skin = SkinManager.getInstance();
        // Only textColor and colour backgrounds apply here; the library also sets drawable
        // backgrounds and further attributes.
        if ("textColor".equals(attrName) && view instanceof TextView) {
            ((TextView) view).setTextColor(skin.getColorStateList(refResId));
        } else if ("background".equals(attrName)) {
            view.setBackgroundColor(skin.getColor(refResId));
        }
    }
}
