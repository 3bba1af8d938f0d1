/*
 * Callback for the cancel-all confirmation. OK calls cancelOrder for each row in fragment.orders,
 * sets orderSent and shows a sent message; cancel dismisses the shared BaseFragment dialog.
 */
package com.sellalia.options.fragment;

import com.sellalia.common.app.IClickCallBack;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.QueryRow;

class OrderCancelAllCallback implements IClickCallBack {
    final OrderCancelFragment fragment;

    OrderCancelAllCallback(OrderCancelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickOk() {
        // One request goes per row, in list order. An empty list still sets orderSent and shows
        // the message.
        for (QueryRow order : fragment.orders) {
            fragment.cancelOrder(order);
        }
        fragment.orderSent = true;
        fragment.showMessageDialog("全部撤单已发送!");
    }

    @Override
    public void onClickCancel() {
        BaseFragment.dialog.dismiss();
    }
}
