/*
 * Answers the tip dialog of LoginForQQActivity: OK opens the server picker and then closes the
 * tip, Cancel only closes the tip.
 */
package com.sellalia.login;

import com.sellalia.common.app.IClickCallBack;

/**
 * 提示框点击监听
 */
class QQActivityDialogListener implements IClickCallBack {
    final LoginForQQActivity activity;

    QQActivityDialogListener(LoginForQQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickOk() {
        activity.showServerPicker();
        activity.tipDialog.dismiss();
    }

    @Override
    public void onClickCancel() {
        activity.tipDialog.dismiss();
    }
}
