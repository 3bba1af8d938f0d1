/*
 * Submits an order from the order screen. It copies the code, price and quantity fields into the
 * fragment's shared orderInfo, sets the direction from the button that was clicked, and passes
 * orderInfo to the order presenter.
 */
package com.sellalia.futures.trade.fragment;

import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.futures.trade.param.FuturesOrderParam;

class OrderSubmitClickListener implements View.OnClickListener {
    final FuturesOrderFragment fragment;

    OrderSubmitClickListener(FuturesOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // orderInfo is one object reused across clicks, so each submit overwrites its code, price,
        // quantity and direction; the fields are kept as trimmed text with no parsing here.
        fragment.orderInfo.code = fragment.codeEdit.getText().toString().trim(); // 代码
        fragment.orderInfo.price = fragment.priceEdit.getText().toString().trim(); // 价格
        fragment.orderInfo.quantity = fragment.handEdit.getText().toString().trim(); // 数量

        // The direction constant fixes buy/sell and open/close together. Any other view id falls
        // into the default case: sell to close.
        switch (v.getId()) {
            case R.id.btn_buyOpen:  // 开多买
                fragment.orderInfo.direction = FuturesOrderParam.BUY_OPEN;
                break;
            case R.id.btn_SellOpen: // 卖空开
                fragment.orderInfo.direction = FuturesOrderParam.SELL_OPEN;
                break;
            case R.id.btn_buyFlat:  // 买平空
                fragment.orderInfo.direction = FuturesOrderParam.BUY_CLOSE;
                break;
            default: // 卖空平
                fragment.orderInfo.direction = FuturesOrderParam.SELL_CLOSE;
                break;
        }

        // The same orderInfo instance goes to the presenter on every click.
        fragment.orderPresenter.placeOrder(fragment.orderInfo);
    }
}
