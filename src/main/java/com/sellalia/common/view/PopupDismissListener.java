/*
 * Click listener that dismisses the SubPriceKeyboard it was created with, wired to its close icon.
 */
package com.sellalia.common.view;

import android.view.View;

// 窗口取消的监听
class PopupDismissListener implements View.OnClickListener {
    final SubPriceKeyboard popup;

    PopupDismissListener(SubPriceKeyboard popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
