/*
 * Shows the integers from minValue to maxValue. The item count comes from the range, and the text
 * for an index is minValue plus the index, formatted when a format is set. Text sizing and view
 * building come from AbstractWheelTextAdapter.
 */
package com.sellalia.common.view.wheel.adapters;

import android.content.Context;

/**
 * Integers from minValue to maxValue, each formatted with format (e.g. "%02d") when one is given.
 * The item at currentIndex uses currentTextSize, the others textSize.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int minValue;
    private int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
                               int textSize, int currentTextSize, int minValue, int maxValue, String format) {
        // The base receives currentTextSize as its maxTextSize and textSize as its minTextSize, so
        // the two sizes appear in the opposite order from the base constructor.
        super(context, itemResource, itemTextResource, currentIndex, currentTextSize, textSize);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /**
     * Nothing is notified here; a wheel sees the new range only after notifyDataChanged or
     * setCurrentIndex.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // For 1..12 this gives 12; a maxValue below minValue gives 0 rather than a negative count.
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        // With minValue 1, index 4 and format "%02d", the text is "05"; without a format it is
        // "5".
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
