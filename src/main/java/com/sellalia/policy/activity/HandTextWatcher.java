package com.sellalia.policy.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the hand count box: a whole number of at least 1 becomes the order quantity and
 * goes to the strategy view.
 */
class HandTextWatcher implements TextWatcher {
    final QLPolicyTradeActivity activity;

    HandTextWatcher(QLPolicyTradeActivity activity) {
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
        int hands;
        try {
            hands = Integer.parseInt(s.toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        if (hands < 1) {
            return;
        }
        activity.quantity = hands;
        activity.setHandNum(hands);
    }
}
