/*
 * Callback of an expiry picker, given the chosen text and its index.
 */
package com.sellalia.common.view;

public interface OnExpirySelectedListener {
    /**
     * selectedIndex is the wheel position minus one, so the first item reports -1.
     */
    void onSelected(String selectedText, int selectedIndex);
}
