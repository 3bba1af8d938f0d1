/*
 * Pull-down callback that reloads holdings through presenter.queryStockHolding.
 */
package com.sellalia.options.qqtrade.fragment;

import com.sellalia.common.view.ActionCallback;

/**
 * ActionCallback → 回调时交给 presenter 处理.
 */
class PositionPullDownListener implements ActionCallback {

    final PositionFragment fragment;

    PositionPullDownListener(PositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        // Makes the same call as the pull-up listener, with no paging argument passed.
        fragment.presenter.queryStockHolding();
    }
}
