/*
 * Handles the two buttons of the fragment's tip dialog; both close it, and OK first opens the
 * trade server dialog.
 */
package com.sellalia.login;

import com.sellalia.common.app.IClickCallBack;

class ConfirmCallBack implements IClickCallBack {
    final QLLoginGpFragment fragment;

    ConfirmCallBack(QLLoginGpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickOk() {
        fragment.showTradeServerDialog();
        fragment.tipDialog.dismiss();
    }

    @Override
    public void onClickCancel() {
        fragment.tipDialog.dismiss();
    }
}
