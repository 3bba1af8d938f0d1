/*
 * Applies AccountTextWatcher's customer-number switch to the stock login screen: it sets the
 * screen's label, account type 7 and auth-code view.
 */
package com.sellalia.login;

/**
 * Account field watcher of LoginForGPActivity: an account of 14 or more characters is a customer
 * number, so the account type switches to 7 (客户号).
 */
class GPActivityTextWatcher extends AccountTextWatcher {
    final LoginForGPActivity gpActivity;

    GPActivityTextWatcher(LoginForGPActivity activity) {
        // The base activity is null, so only the overriding toCustomerNumber below may run.
        super(null);
        this.gpActivity = activity;
    }

    @Override
    void toCustomerNumber() {
        gpActivity.accountTypeText.setText(CUSTOMER_NUMBER);
        gpActivity.accountType = 7;
        gpActivity.updateAuthCodeView();
    }
}
