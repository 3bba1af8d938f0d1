/*
 * Confirm action that shows a loading message and then has the fragment submit the order with type
 * 2.
 */
package com.sellalia.options.fragment;

import com.sellalia.common.view.ActionCallback;

class PositionsPendingListener implements ActionCallback {

    final PositionsFragment fragment;

    PositionsPendingListener(final PositionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.showLoading("委托中，请稍后...");
        fragment.submitOrderByType(2);
    }
}
