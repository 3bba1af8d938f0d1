/*
 * Holds one order index and the dialog that shows it: OK forwards the index to the fragment's
 * static showConfirm, and Cancel only dismisses the dialog.
 */
package com.sellalia.options.qqtrade.fragment;

import com.sellalia.common.app.IClickCallBack;
import com.sellalia.utils.DialogUtils;

/**
 * Confirm-dialog buttons for one order. The index is passed to showOrderConfirm unchanged.
 */
class OrderQqConfirmCallback implements IClickCallBack {
    final int index;
    final OrderQqFragment fragment;
    final DialogUtils dialog;

    OrderQqConfirmCallback(OrderQqFragment fragment, int index, DialogUtils dialogUtils) {
        this.fragment = fragment;
        this.index = index;
        this.dialog = dialogUtils;
    }

    @Override
    public void onClickOk() {
        // Unlike onClickCancel, this path does not dismiss the held dialog itself.
        OrderQqFragment.showConfirm(this.fragment, this.index);
    }

    @Override
    public void onClickCancel() {
        this.dialog.dismiss();
    }
}
