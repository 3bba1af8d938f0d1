/*
 * Maps a menu icon index to its drawable through one array.
 */
package com.sellalia.utils;

import com.qianlong.dongxing.R;

/** Icons of the main and sub menu tabs; the ini menu entries give an index into icons. */
public class MenuIcons {
    /**
     * The position is the index, 0 to 9, so reordering or inserting entries changes the icon every
     * later index shows.
     */
    public static final int[] icons = {
            R.drawable.utils_menu_icon_0, R.drawable.utils_menu_icon_1, R.drawable.utils_menu_icon_2,
            R.drawable.utils_menu_icon_3, R.drawable.utils_menu_icon_4, R.drawable.utils_menu_icon_5,
            R.drawable.utils_menu_icon_6, R.drawable.utils_menu_icon_7, R.drawable.utils_menu_icon_8,
            R.drawable.utils_menu_icon_9};

    private MenuIcons() {
    }
}
