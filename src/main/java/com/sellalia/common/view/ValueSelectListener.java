/*
 * Receives the label text of the button pressed in SubPriceKeyboard.
 */
package com.sellalia.common.view;

public interface ValueSelectListener {
    void onValueSelected(String value);
}
