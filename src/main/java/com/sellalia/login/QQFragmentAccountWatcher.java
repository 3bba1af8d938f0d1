package com.sellalia.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Account field watcher of QLLoginQQFragment: an account of 14 or more characters is a customer
 * number, so the account type switches to 7 (客户号).
 */
class QQFragmentAccountWatcher implements TextWatcher {
    final QLLoginQQFragment fragment;

    QQFragmentAccountWatcher(QLLoginQQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().trim().length() >= 14) {
            fragment.accountTypeView.setText("账户类型(客户号)");
            fragment.accountType = 7;
            fragment.updateAuthCodeView();
        }
    }
}
