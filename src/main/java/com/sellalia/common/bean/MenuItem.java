/*
 * Serves two uses. The two-argument constructor sets only iconResId and name and leaves the
 * underlying fields at their defaults. The empty constructor leaves everything unset, with dates
 * an empty list. The class is Serializable, so it can be passed as one object.
 */
package com.sellalia.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of a menu or picker: an underlying with its expiry months, or an icon and a name.
 */
public class MenuItem implements java.io.Serializable {
    public String code;
    public String name;
    public byte market;
    public byte type;
    public byte kind;
    public List<Integer> dates = new ArrayList<Integer>();
    public int date;
    public int value;
    public short start;
    public short count;
    public double lastPrice;
    public int iconResId;

    public MenuItem() {
    }

    public MenuItem(int iconResId, String name) {
        this.iconResId = iconResId;
        this.name = name;
    }
}
