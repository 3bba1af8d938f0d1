/*
 * Receives the code picked in the contract search and writes it into the contract field. An empty
 * code hides the code table and shows the operation layout; any other code triggers a quote
 * request.
 */
package com.sellalia.options.qqtrade.fragment;

import android.text.TextUtils;
import android.view.View;

import com.sellalia.common.view.DispatchListener;

/**
 * DispatchListener → 选中合约：回填合约编码并请求报价，编码为空时切回操作区。
 */
class OrderContractSelectedListener implements DispatchListener {

    final OrderQqFragment fragment;

    OrderContractSelectedListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDispatch(String id) {
        // The field is written even for an empty id, which clears it before the layouts switch.
        fragment.contractText.setText(id);
        if (TextUtils.isEmpty(id)) {
            fragment.codeTableLayout.setVisibility(View.GONE);
            fragment.operLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.presenter.requestQuoteByCode(id);
        }
    }
}
