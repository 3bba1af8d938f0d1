/*
 * Copies the text of the current, limit-up or limit-down value into priceText, depending on which
 * view was clicked. Clicks on any other view id do nothing.
 */
package com.sellalia.options.qqtrade.fragment;

import android.view.View;

import com.qianlong.dongxing.R;

/**
 * OnClick → 委托价格快捷填充：点现价/涨停/跌停将对应价格写入价格输入框。
 */
class OrderQuickPriceClickListener implements View.OnClickListener {

    final OrderQqFragment fragment;

    OrderQuickPriceClickListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_price_now:
                // The value's displayed text is copied as it stands, so whatever that view shows
                // becomes the new price text.
                fragment.priceText.setText(fragment.lastPriceValue.text);
                break;
            case R.id.tv_price_up:
                fragment.priceText.setText(fragment.limitUpValue.text);
                break;
            case R.id.tv_price_down:
                fragment.priceText.setText(fragment.limitDownValue.text);
                break;
        }
    }
}
