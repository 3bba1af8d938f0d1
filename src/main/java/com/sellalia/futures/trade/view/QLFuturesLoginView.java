/*
 * Calls between the futures login screen and its presenter: the form's FuturesLoginParam goes out,
 * and loading, errors and success come back.
 */
package com.sellalia.futures.trade.view;

import com.sellalia.futures.trade.param.FuturesLoginParam;

public interface QLFuturesLoginView {
    FuturesLoginParam getLoginParam();

    void showError(String msg);

    void showLoading();

    void hideLoading();

    void onLoginSuccess();
}
