/*
 * Called when the order confirmation is accepted; its only action is fragment.submitOrder().
 */
package com.sellalia.options.fragment;

import com.sellalia.common.view.ActionCallback;

class OrderOptionsConfirmCallback implements ActionCallback {
    final OrderOptionsFragment fragment;

    OrderOptionsConfirmCallback(OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.submitOrder();
    }
}
