/*
 * Runs when the cancel confirmation is accepted, and cancels fragment.selectedOrder if a row tap
 * has set it.
 */
package com.sellalia.options.fragment;

import com.sellalia.common.view.ActionCallback;

class OrderCancelConfirmListener implements ActionCallback {
    final OrderCancelFragment fragment;

    OrderCancelConfirmListener(OrderCancelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        // Confirming before any order was chosen does nothing.
        if (fragment.selectedOrder != null) {
            fragment.cancelOrder(fragment.selectedOrder);
        }
    }
}
