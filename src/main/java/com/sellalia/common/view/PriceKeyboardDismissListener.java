/*
 * Click listener that closes the PriceKeyboard it was given, holding that popup for as long as the
 * listener lives.
 */
package com.sellalia.common.view;

import android.view.View;

/**
 * Closes the price keyboard from its dismiss icon.
 */
class PriceKeyboardDismissListener implements View.OnClickListener {
    final PriceKeyboard popup;

    PriceKeyboardDismissListener(PriceKeyboard popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
