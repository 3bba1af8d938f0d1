/*
 * Converts layout units with the display density. It reads the system bar heights from the
 * framework's own dimension resources, which are looked up by name at run time.
 */
package com.sellalia.utils;

import android.content.Context;

/** Conversions between dp and pixels, and the heights of the system bars. */
public class DensityUtils {
    private DensityUtils() {
    }

    /** dp to whole pixels, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dp * density + 0.5f);
    }

    /** Height of the status bar in pixels, 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 for an unknown name, which is why 0 is the fallback.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Height of the navigation bar at the bottom of the screen in pixels, 0 when there is none. */
    public static int getBottomOffset(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
