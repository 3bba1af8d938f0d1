package com.sellalia.common.view;

/**
 * Receives the period or indicator value the pick listeners apply.
 */
public interface OnKLineChangeListener {
    void onPeriodChanged(int period);
    void onIndexChanged(int index);
}
