/*
 * Closes the owning activity's dialog on either OK or Cancel, so both buttons act the same and do
 * nothing else.
 */
package com.sellalia.common.base;

import com.sellalia.common.app.IClickCallBack;

class ActivityDialogCallback implements IClickCallBack {
    final BaseActivity activity;

    ActivityDialogCallback(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClickOk() {
        activity.dialog.dismiss();
    }

    @Override
    public void onClickCancel() {
        activity.dialog.dismiss();
    }
}
