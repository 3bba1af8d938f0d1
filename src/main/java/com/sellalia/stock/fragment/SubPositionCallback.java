package com.sellalia.stock.fragment;

import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.view.ActionCallback;

/**
 * Passes the confirmed action, with the row captured when this callback was made, to
 * submitOrder.
 */
class SubPositionCallback implements ActionCallback{
    final SubPositionFragment fragment;
    final QueryRow bean;

    SubPositionCallback(SubPositionFragment fragment, QueryRow bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onAction() {
        fragment.submitOrder(bean);
    }
}
