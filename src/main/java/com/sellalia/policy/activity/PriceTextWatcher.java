/*
 * Passes each typed price to the strategy screen through setPrice. Blank text is skipped, and a
 * NumberFormatException from setPrice is swallowed, so the screen keeps its last price until the
 * text parses.
 */
package com.sellalia.policy.activity;

import android.text.Editable;
import android.text.TextUtils;

import com.sellalia.common.view.AfterTextWatcher;

/**
 * Watches the left price box: the price of leg 0, passed to the strategy view.
 * Price2TextWatcher does the same for the right box.
 */
class PriceTextWatcher extends AfterTextWatcher {
    final QLPolicyTradeActivity activity;

    PriceTextWatcher(QLPolicyTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String price = s.toString().trim();
        // Empty or all-blank text is ignored, which leaves the last price in place.
        if (TextUtils.isEmpty(price)) {
            return;
        }
        try {
            setPrice(price);
        } catch (NumberFormatException e) {
            // A half-typed price such as "." waits until it is a number.
        }
    }

    /**
     * Subclasses override this to send the price elsewhere; afterTextChanged swallows any
     * NumberFormatException it throws.
     */
    void setPrice(String price) {
        activity.setLeftPrice(price);
    }
}
