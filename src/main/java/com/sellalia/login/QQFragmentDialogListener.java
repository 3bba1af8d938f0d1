/*
 * Answers the tip dialog of QLLoginQQFragment: OK opens the trade address dialog and then closes
 * the tip, Cancel only closes the tip.
 */
package com.sellalia.login;

import com.sellalia.common.app.IClickCallBack;

/**
 * 提示框点击监听
 */
class QQFragmentDialogListener implements IClickCallBack {
    final QLLoginQQFragment fragment;

    QQFragmentDialogListener(QLLoginQQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickOk() {
        fragment.showTradeAddressDialog();
        fragment.tipDialog.dismiss();
    }

    @Override
    public void onClickCancel() {
        fragment.tipDialog.dismiss();
    }
}
