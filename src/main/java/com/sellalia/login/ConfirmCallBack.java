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
        fragment.dialog3.dismiss();
    }

    @Override
    public void onClickCancel() {
        fragment.dialog3.dismiss();
    }
}
