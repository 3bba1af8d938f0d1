package com.sellalia.options.qqtrade.fragment;

import com.sellalia.common.view.ActionCallback;

class OrderQqRefreshCallback implements ActionCallback {
    final OrderQqFragment fragment;

    OrderQqRefreshCallback(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        // Every action from this callback goes through sendOrder, not showOrderConfirm.
        this.fragment.sendOrder();
    }
}
