/*
 * Reuses PriceTextWatcher's checks and sends the price to setRightPrice instead.
 */
package com.sellalia.policy.activity;

/**
 * Watches the right price box: the price of leg 1, passed to the strategy view.
 */
class Price2TextWatcher extends PriceTextWatcher {

    Price2TextWatcher(QLPolicyTradeActivity activity) {
        super(activity);
    }

    @Override
    void setPrice(String price) {
        activity.setRightPrice(price);
    }
}
