/*
 * Maps the buy and sell buttons to order codes according to fragment.isOpen. Open mode submits 1
 * for buy or 2 for sell, and close mode submits 3 or 4, each only if checkHand passes.
 */
package com.sellalia.options.qqtrade.fragment;

import android.view.View;

import com.qianlong.dongxing.R;

/**
 * OnClick → 买入/卖出按钮：开仓模式提交 1(买)/2(卖)，平仓模式提交 3(买)/4(卖)。
 */
class OrderTradeButtonClickListener implements View.OnClickListener {

    final OrderQqFragment fragment;

    OrderTradeButtonClickListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // checkHand guards every submission. In open mode a failed check places nothing, and the
        // close branch is skipped because !isOpen is false, so checkHand is not called again.
        if (v.getId() == R.id.btn_traditional_buy) {
            // 开仓模式
            if (fragment.isOpen && fragment.checkHand()) {
                OrderQqFragment.placeOrder(fragment, 1);
            }
            // 平仓模式
            else if (!fragment.isOpen && fragment.checkHand()) {
                OrderQqFragment.placeOrder(fragment, 3);
            }
        } else if (v.getId() == R.id.btn_traditional_sell) {
            // 开仓模式
            if (fragment.isOpen && fragment.checkHand()) {
                OrderQqFragment.placeOrder(fragment, 2);
            }
            // 平仓模式
            else if (!fragment.isOpen && fragment.checkHand()) {
                OrderQqFragment.placeOrder(fragment, 4);
            }
        }
    }
}
