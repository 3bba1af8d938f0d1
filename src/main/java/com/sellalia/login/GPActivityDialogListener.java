/*
 * Answers the tip dialog of LoginForGPActivity: OK opens the trade server dialog and then closes
 * the tip, Cancel only closes the tip.
 */
package com.sellalia.login;

import com.sellalia.common.app.IClickCallBack;

/**
 * 股票登录提示框点击监听
 */
class GPActivityDialogListener implements IClickCallBack {
    final LoginForGPActivity activity;

    GPActivityDialogListener(LoginForGPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickOk() {
        activity.showTradeServerDialog();
        activity.tipDialog.dismiss();
    }

    @Override
    public void onClickCancel() {
        activity.tipDialog.dismiss();
    }
}
