package com.sellalia.options.fragment;

import android.os.Bundle;
import android.view.View;

import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.view.OrderConfirmDialog;

import java.util.ArrayList;

class ExerciseCancelConfirmClickListener implements View.OnClickListener {

    private QueryRow order;

    final ExerciseCancelFragment fragment;

    public ExerciseCancelConfirmClickListener(ExerciseCancelFragment arg1, QueryRow arg2) {
        super();
        this.fragment = arg1;

        this.order = arg2;
    }

    @Override
    public void onClick(View arg5) {
        // Must be set before the dialog shows, because cancelListener acts on selectedItem once
        // the user confirms.
        this.fragment.selectedItem = this.order;
        ArrayList<String> v5 = new ArrayList<>();
        Bundle v1 = new Bundle();
        v1.putString("order_name", "撤单");
        // Lines appear in this order. The fund account comes from app state and the rest from the
        // order.
        v5.add("资金账号：" + this.fragment.qlApp.qqAccountInfo.basicInfo.fundAccount);
        v5.add("股东账号：" + this.order.shareholderAccount);
        v5.add("委托编号：" + this.order.orderNo);
        v5.add("委托状态：" + this.order.orderStatus);
        v5.add("合约代码：" + this.order.contractCode);
        v5.add("合约名称：" + this.order.contractName);
        v5.add("标的代码：" + this.order.underlyingCode);
        v5.add("委托价格：" + this.order.orderPrice);
        v5.add("委托数量：" + this.order.orderQuantity);
        v1.putStringArrayList("order_content", v5);
        OrderConfirmDialog v5_1 = OrderConfirmDialog.newInstance(v1);
        v5_1.setCallback(this.fragment.cancelListener);
        v5_1.show(this.fragment.getFragmentManager(), "orderConfirmDialog");
    }
}
