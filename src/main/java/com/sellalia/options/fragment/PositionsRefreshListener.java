/*
 * Confirm action that has the fragment submit its orders through submitOrders, showing no loading
 * message of its own.
 */
package com.sellalia.options.fragment;

import com.sellalia.common.view.ActionCallback;

class PositionsRefreshListener implements ActionCallback {

    final PositionsFragment fragment;

    PositionsRefreshListener(final PositionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.submitOrders();
    }
}
