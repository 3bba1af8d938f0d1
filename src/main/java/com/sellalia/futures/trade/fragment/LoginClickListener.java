/*
 * Forwards each login button click to login() on the login fragment's presenter, which loadData
 * has to have created.
 */
package com.sellalia.futures.trade.fragment;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final QLFuturesLoginFragment fragment;

    LoginClickListener(QLFuturesLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.login();
    }
}
