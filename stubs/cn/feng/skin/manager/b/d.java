/*
 * Stand-in for the Android-Skin-Loader library (cn.feng.skin.manager), which no registry serves.
 * b.d is the library's DynamicAttr under the obfuscated name the app calls it by: one view
 * attribute ("textColor" or "background") bound to a colour resource of the current skin.
 */
package cn.feng.skin.manager.b;

import android.view.View;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

public class d {
    public String attrName;
    public int refResId;

    public d(String attrName, int refResId) {
        this.attrName = attrName;
        this.refResId = refResId;
    }

    /** Sets the attribute on the view from the current skin. */
    public void apply(View view) {
        SkinManager skin = SkinManager.getInstance();
        if ("textColor".equals(attrName) && view instanceof TextView) {
            ((TextView) view).setTextColor(skin.getColorStateList(refResId));
        } else if ("background".equals(attrName)) {
            view.setBackgroundColor(skin.getColor(refResId));
        }
    }
}
