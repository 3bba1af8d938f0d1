/*
 * Dialog button callback for the order fragment. OK passes the position fixed at construction to
 * OrderOptionsFragment.access$2600, and cancel only dismisses the dialog it was given.
 */
package com.sellalia.options.fragment;

import com.sellalia.common.app.IClickCallBack;
import com.sellalia.utils.DialogUtils;

class ConfirmDialogCallback implements IClickCallBack {
    final int position;
    final DialogUtils dialog;
    final OrderOptionsFragment fragment;

    ConfirmDialogCallback(OrderOptionsFragment orderOptionsFragment,
                                 int position, DialogUtils dialog) {
        this.fragment = orderOptionsFragment;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClickOk() {
        OrderOptionsFragment.access$2600(fragment, position);
    }

    @Override
    public void onClickCancel() {
        dialog.dismiss();
    }
}
