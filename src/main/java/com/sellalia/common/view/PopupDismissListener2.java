package com.sellalia.common.view;

import android.view.View;

/**
 * Closes the price keyboard from its dismiss icon.
 */
class PopupDismissListener2 implements View.OnClickListener {
    final PriceKeyboard popup;

    PopupDismissListener2(PriceKeyboard popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
