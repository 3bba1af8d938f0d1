/*
 * Dispatches toolbar clicks. Back finishes the host activity, and search starts
 * ChooseContractActivity for a result with request code 2. The price field opens a PriceKeyboard
 * popup seeded with priceName, tradeFlag, the quote's decimals and the market, which reports
 * changes to orderChangeListener.
 */
package com.sellalia.options.qqtrade.fragment;

import android.content.Intent;
import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.common.view.PriceKeyboard;
import com.sellalia.options.activity.ChooseContractActivity;

/**
 * OnClick → 顶部工具栏操作：返回 finish / 检索跳转 / 弹价格键盘(关闭时还原选中态)。
 */
class OrderToolbarClickListener implements View.OnClickListener {

    final OrderQqFragment fragment;

    OrderToolbarClickListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_back){
            fragment.getActivity().finish();
        }else if(v.getId() == R.id.tbt_search) {
            Intent intent = new Intent(fragment.getActivity(), ChooseContractActivity.class);
            // Started through the fragment, so the result with request code 2 is delivered to the
            // fragment.
            fragment.startActivityForResult(intent, 2);
        }else if(v.getId() == R.id.tv_price){
            // Without a quote there is no keyboard, because its decimals come from quoteInfo.
            if(fragment.quoteInfo == null){
                return;
            }
            // priceText stays selected while the keyboard is open; OrderPriceDismissListener
            // clears it when the popup closes.
            fragment.priceText.setSelected(true);
            // A new keyboard is built on every click, so it always starts from the current price
            // name and trade flag.
            PriceKeyboard priceKeyboard = new PriceKeyboard(fragment.getActivity(),fragment.priceName,fragment.tradeFlag,fragment.quoteInfo.priceDecimals,fragment.market);
            priceKeyboard.setListener(fragment.orderChangeListener);
            priceKeyboard.togglePopup(fragment.getActivity().findViewById(R.id.rg_btm));
            priceKeyboard.setOnDismissListener(new OrderPriceDismissListener(this));
        }
    }
}
