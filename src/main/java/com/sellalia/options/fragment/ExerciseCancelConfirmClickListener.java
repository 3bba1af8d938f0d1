/*
 * Opens the confirmation dialog for cancelling one order. The tapped order is stored in
 * selectedItem before the dialog opens, and the fragment's cancelListener becomes the dialog's
 * callback. The dialog receives a title and labelled lines built from the order's fields.
 */
package com.sellalia.options.fragment;

import android.os.Bundle;
import android.view.View;

import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.view.OrderConfirmDialog;

import java.util.ArrayList;

class ExerciseCancelConfirmClickListener implements View.OnClickListener {

    private QueryRow order;

    final ExerciseCancelFragment fragment;

    public ExerciseCancelConfirmClickListener(ExerciseCancelFragment fragment, QueryRow order) {
        super();
        this.fragment = fragment;

        this.order = order;
    }

    @Override
    public void onClick(View view) {
        this.fragment.selectedItem = this.order;
        ArrayList<String> content = new ArrayList<>();
        Bundle args = new Bundle();
        args.putString("order_name", "撤单");
        // The fund account comes from the app's account info, not from the order.
        content.add("资金账号：" + this.fragment.qlApp.qqAccountInfo.basicInfo.fundAccount);
        content.add("股东账号：" + this.order.shareholderAccount);
        content.add("委托编号：" + this.order.entrustNo);
        content.add("委托状态：" + this.order.entrustStatus);
        content.add("合约代码：" + this.order.contractCode);
        content.add("合约名称：" + this.order.contractName);
        content.add("标的代码：" + this.order.underlyingCode);
        content.add("委托价格：" + this.order.entrustPrice);
        content.add("委托数量：" + this.order.entrustQty);
        // The lines go in under "order_content" in this order, and the title goes in under
        // "order_name".
        args.putStringArrayList("order_content", content);
        OrderConfirmDialog dialog = OrderConfirmDialog.newInstance(args);
        dialog.setCallback(this.fragment.cancelListener);
        dialog.show(this.fragment.getFragmentManager(), "orderConfirmDialog");
    }
}
