package com.sellalia.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Account field watcher of LoginForQQActivity: an account of 14 or more characters is a customer
 * number, so the account type switches to 7 (客户号).
 */
class AccountTextWatcher implements TextWatcher {
    final LoginForQQActivity activity;

    AccountTextWatcher(LoginForQQActivity activity) {
        this.activity = activity;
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
            activity.accountTypeView.setText("账户类型(客户号)");
            activity.mType = 7;
            activity.updateAuthCodeView();
        }
    }
}
