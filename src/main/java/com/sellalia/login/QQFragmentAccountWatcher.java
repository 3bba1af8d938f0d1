/*
 * Applies AccountTextWatcher's customer-number switch to the options login fragment: it sets the
 * fragment's label, account type 7 and auth-code view.
 */
package com.sellalia.login;

/**
 * Account field watcher of QLLoginQQFragment: an account of 14 or more characters is a customer
 * number, so the account type switches to 7 (客户号).
 */
class QQFragmentAccountWatcher extends AccountTextWatcher {
    final QLLoginQQFragment fragment;

    QQFragmentAccountWatcher(QLLoginQQFragment fragment) {
        // The base activity is null, so only the overriding toCustomerNumber below may run.
        super(null);
        this.fragment = fragment;
    }

    @Override
    void toCustomerNumber() {
        fragment.accountTypeView.setText(CUSTOMER_NUMBER);
        fragment.accountType = 7;
        fragment.updateAuthCodeView();
    }
}
