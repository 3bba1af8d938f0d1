package com.sellalia.common.view;

/**
 * Receives the chosen date as full year, 1-based month and day.
 */
public interface OnDateSelectedListener {
    void onDateSelected(int year, int month, int day);
}
