/*
 * When the FOK box changes while a pending-type price is active, records priceFlag and adds or
 * removes the F suffix on label prices. It then writes the text back to priceText.
 */
package com.sellalia.options.qqtrade.fragment;

import android.widget.CompoundButton;

/**
 * OnCheckedChange → FOK 勾选框切换时：在对手价/挂单价/涨停价/跌停价上拼接或去除 F 后缀，
 * 并写回价格输入框。
 */
class OrderPriceCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final OrderQqFragment fragment;

    OrderPriceCheckedListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // FOK
        if (fragment.hasPending) {
            // 1 when checked, otherwise 0. A numeric price matches no label, so its text is
            // written back unchanged.
            fragment.priceFlag = isChecked ? 1 : 0;
            String price = fragment.priceText.getText().toString().trim();
            if (price.contains("对手价")) {
                price = isChecked ? "对手价F" : "对手价";
            } else if (price.contains("挂单价")) {
                price = isChecked ? "挂单价F" : "挂单价";
            } else if (price.contains("涨停价")) {
                price = isChecked ? "涨停价F" : "涨停价";
            } else if (price.contains("跌停价")) {
                price = isChecked ? "跌停价F" : "跌停价";
            }
            // For example, checking the box turns 挂单价 into 挂单价F, and unchecking it turns 挂单价F back
            // into 挂单价, because contains matches both forms.
            fragment.priceText.setText(price);
        }
    }
}
