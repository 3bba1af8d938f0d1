/*
 * Click callback for the options reconnect prompt: OK dismisses QqReconnectManager's shared static
 * dialog, and cancel deliberately does nothing at all.
 */
package com.sellalia.common.constant;

import com.sellalia.common.app.IClickCallBack;

class QqDialogCallback implements IClickCallBack {
    final QqReconnectManager owner;

    QqDialogCallback(QqReconnectManager manager) {
        this.owner = manager;
    }

    @Override
    public void onClickOk() {
        QqReconnectManager.dialog.dismiss();
    }

    @Override
    public void onClickCancel() {

    }
}
