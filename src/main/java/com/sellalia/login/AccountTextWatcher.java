/*
 * Switches a login form to the customer-number account type once the typed account reaches 14
 * characters. afterTextChanged checks the trimmed length, and toCustomerNumber does the switch;
 * subclasses that serve a different screen override it.
 */
package com.sellalia.login;

import android.text.Editable;

import com.sellalia.common.view.AfterTextWatcher;

/**
 * Account field watcher of LoginForQQActivity: an account of 14 or more characters is a customer
 * number, so the account type switches to 7 (客户号). The other login screens override toCustomerNumber.
 */
class AccountTextWatcher extends AfterTextWatcher {
    static final String CUSTOMER_NUMBER = "账户类型(客户号)";
    final LoginForQQActivity activity;

    AccountTextWatcher(LoginForQQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Spaces don't count, so " 1234567890123 " is 13 and does nothing; the switch repeats on
        // each later change while the length stays 14 or more.
        if (s.toString().trim().length() >= 14) {
            toCustomerNumber();
        }
    }

    /**
     * Subclasses pass a null activity and override this, so only this form uses activity.
     */
    void toCustomerNumber() {
        activity.accountTypeView.setText(CUSTOMER_NUMBER);
        activity.mType = 7;
        activity.updateAuthCodeView();
    }
}
