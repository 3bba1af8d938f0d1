/*
 * The same icon-and-name pair as the second MenuItem constructor, without the underlying fields;
 * iconResId is 0 after the empty constructor.
 */
package com.sellalia.common.bean;

/**
 * An icon and a name of the main menu grid.
 */
public class MenuItemBean {
    public int iconResId;
    public String name;

    public MenuItemBean() {
    }

    public MenuItemBean(int iconResId, String name) {
        this.iconResId = iconResId;
        this.name = name;
    }
}
