/*
 * Adds nothing to AbstractWheelTextAdapter. Its constructor forwards all six arguments unchanged,
 * so subclasses still implement getItemsCount and getItemText.
 */
package com.sellalia.common.view.wheel.adapters;

import android.content.Context;

/**
 * The same text adapter as AbstractWheelTextAdapter, under the name some pickers use.
 */
public abstract class WheelTextAdapter extends AbstractWheelTextAdapter {

    protected WheelTextAdapter(Context context, int itemResource, int itemTextResource,
                               int currentIndex, int maxTextSize, int minTextSize) {
        super(context, itemResource, itemTextResource, currentIndex, maxTextSize, minTextSize);
    }
}
