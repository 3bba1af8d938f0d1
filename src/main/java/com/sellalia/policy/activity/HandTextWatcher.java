/*
 * Passes each valid typed hand count to the strategy screen; any other text leaves the quantity as
 * it was.
 */
package com.sellalia.policy.activity;

import android.text.Editable;

import com.sellalia.common.view.AfterTextWatcher;

/**
 * Watches the hand count box: a whole number of at least 1 becomes the order quantity and
 * goes to the strategy view.
 */
class HandTextWatcher extends AfterTextWatcher {
    final QLPolicyTradeActivity activity;

    HandTextWatcher(QLPolicyTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int hands;
        try {
            // Text that isn't a whole number, such as "2.5" or "", leaves the last quantity
            // unchanged.
            hands = Integer.parseInt(s.toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        // 0 and negatives are ignored too; "3" sets quantity 3 and passes 3 to setHandNum.
        if (hands < 1) {
            return;
        }
        activity.quantity = hands;
        activity.setHandNum(hands);
    }
}
