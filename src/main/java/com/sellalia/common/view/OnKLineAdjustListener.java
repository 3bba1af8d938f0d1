package com.sellalia.common.view;

/**
 * Reports a changed integer value and a new left range separately.
 */
public interface OnKLineAdjustListener {
    void onValueChanged(int value);
    void onRangeChanged(int leftRange);
}
