/*
 * Loads drawables by resource id and sizes them before attaching them, since setCompoundDrawables
 * draws each drawable at the bounds it already has.
 */
package com.sellalia.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/** Compound drawables given as resource ids. */
public class DrawableUtils {
    private DrawableUtils() {
    }

    /** Puts the drawables left, top, right, bottom (0 = none) around the text, at their own size. */
    public static void setCompoundDrawables(Context context, TextView view, int left, int top, int right, int bottom) {
        view.setCompoundDrawables(load(context, left), load(context, top), load(context, right), load(context, bottom));
    }

    private static Drawable load(Context context, int id) {
        if (id == 0) {
            return null;
        }
        Drawable d = context.getResources().getDrawable(id);
        if (d != null) {
            // Without these bounds the drawable would have zero size and would not show.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        return d;
    }
}
