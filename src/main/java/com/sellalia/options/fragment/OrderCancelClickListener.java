package com.sellalia.options.fragment;

import android.os.Bundle;
import android.view.View;

import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.view.OrderConfirmDialog;

import java.util.ArrayList;

/**
 * Opens the cancel confirmation for one order.
 */
class OrderCancelClickListener implements View.OnClickListener {
    final OrderCancelFragment fragment;
    private QueryRow order;

    public OrderCancelClickListener(OrderCancelFragment fragment, QueryRow queryRow) {
        this.fragment = fragment;
        order = queryRow;
    }

    @Override
    public void onClick(View v) {
        // The order is recorded before the dialog opens so the confirm callback acts on this
        // order.
        fragment.selectedOrder = order;
        // Lines are shown in the order they are added. Each is a label plus the field value; a
        // null field shows as "null" through string concatenation.
        // The values are the 146/222 fields under the names fillOrders keeps them by (62 entrust
        // number, 30 status, 20 contract code, 24 contract name, 39 price, 38 quantity).
        ArrayList<String> fList = new ArrayList<String>();
        Bundle bundle = new Bundle();
        bundle.putString("order_name", "撤单");
        fList.add("资金账号：" + fragment.qlApp.qqAccountInfo.basicInfo.fundAccount);
        fList.add("股东账号：" + order.shareholderAccount);
        fList.add("委托编号：" + order.shareholderCode);
        fList.add("委托状态：" + order.localOrderNo);
        fList.add("合约代码：" + order.marketCode);
        fList.add("合约名称：" + order.bsFlag);
        fList.add("标的代码：" + order.underlyingCode);
        fList.add("委托价格：" + order.stockCode);
        fList.add("委托数量：" + order.stockName);
        bundle.putStringArrayList("order_content", fList);

        OrderConfirmDialog orderConfirmDialog = OrderConfirmDialog.newInstance(bundle);
        // Confirming goes to the fragment's linkageListener, not to this listener.
        orderConfirmDialog.setCallback(fragment.linkageListener);
        orderConfirmDialog.show(fragment.getFragmentManager(), "orderConfirmDialog");
    }
}
