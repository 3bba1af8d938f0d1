/*
 * Pull-up callback that reloads holdings through presenter.queryStockHolding.
 */
package com.sellalia.options.qqtrade.fragment;

import com.sellalia.common.view.ActionCallback;

/**
 * ActionCallback → 回调时交给 presenter 处理.
 */
class PositionPullUpListener implements ActionCallback {

    final PositionFragment fragment;

    PositionPullUpListener(PositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        // Makes the same call as the pull-down listener, with no page or offset passed.
        fragment.presenter.queryStockHolding();
    }
}
