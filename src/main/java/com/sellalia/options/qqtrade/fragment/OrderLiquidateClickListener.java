package com.sellalia.options.qqtrade.fragment;

import android.view.View;

import com.qianlong.dongxing.R;

/**
 * OnClick → 下单面板三个按钮：买入(1)、卖出(2)、按持仓状态平仓。
 */
class OrderLiquidateClickListener implements View.OnClickListener {

    final OrderQqFragment fragment;

    OrderLiquidateClickListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_order1) {
            if (fragment.checkHand()) {
                OrderQqFragment.placeOrder(fragment, 1);
            }
        } else if (v.getId() == R.id.ll_order2) {
            if (fragment.checkHand()) {
                OrderQqFragment.placeOrder(fragment, 2);
            }
        } else if (v.getId() == R.id.ll_order3) { // 平仓
            // closeType is passed directly as the order code. The dialog also appears when
            // checkHand() fails, not only when there is no position.
            if (fragment.closeType != 0 && fragment.checkHand()) {
                OrderQqFragment.placeOrder(fragment, fragment.closeType);
            } else {
                fragment.showDialog("您要平仓的合约可用数量为0,请选择有效合约进行平仓!", "", true);
            }
        }
    }
}
