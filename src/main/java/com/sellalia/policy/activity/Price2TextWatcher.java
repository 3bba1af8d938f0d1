package com.sellalia.policy.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Watches the right price box: the price of leg 1, passed to the strategy view.
 */
class Price2TextWatcher implements TextWatcher {
    final QLPolicyTradeActivity activity;

    Price2TextWatcher(QLPolicyTradeActivity activity) {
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
        String price = s.toString().trim();
        if (TextUtils.isEmpty(price)) {
            return;
        }
        try {
            activity.setRightPrice(price);
        } catch (NumberFormatException e) {
            // A half-typed price such as "." waits until it is a number.
        }
    }
}
