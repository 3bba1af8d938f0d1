/*
 * Contract the login helper calls back into: the view supplies context, app and request bean, and
 * receives loading, toast and failure updates.
 */
package com.sellalia.login;

import android.content.Context;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.LoginRequest;

public interface TradeLoginView {
    Context getContext();

    QlMobileApp getApp();

    LoginRequest getRequestBean();

    void hideLoading();

    /**
     * 开始请求连接
     */
    void prepareConnect();

    void showToast(String msg);

    void onLoginFailed();
}
