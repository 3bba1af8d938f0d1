/*
 * Routes messages posted to it to TradeQqLoginHelper by msg.what. For 100, arg1 0 sends the login
 * request and arg1 1 hides loading and reports failure through the view; 102 and 106 hide loading,
 * clear isTradeLogin and toast obj when it is a String; 204 toasts a connection failure. Other
 * what values are ignored.
 */
package com.sellalia.login;

import android.os.Handler;
import android.os.Message;

class TradeLoginHandler extends Handler {
    final TradeQqLoginHelper presenter;

    TradeLoginHandler(TradeQqLoginHelper presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 0) {
                    presenter.sendLoginRequest();
                } else if (msg.arg1 == 1) {
                    presenter.view.hideLoading();
                    presenter.view.onLoginFailed();
                } else if (msg.arg1 == 25) {

                }
                break;
            case 102:
            case 106:
                presenter.view.hideLoading();
                presenter.app.isTradeLogin = false;
                if (msg.obj instanceof String)
                    presenter.view.showToast((String) msg.obj);
                break;
            case 204:
                presenter.view.showToast("连接服务器失败");
                break;
        }
    }
}
