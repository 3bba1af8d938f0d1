/*
 * Keeps the order-price label in step with the FOK check box. When the fragment allows the flag,
 * toggling the box sets orderFlag to 1 or 0, and adds or removes a trailing F on whichever of four
 * known price labels the price view holds.
 */
package com.sellalia.options.fragment;

import android.widget.CompoundButton;

class OrderFlagCheckListener implements CompoundButton.OnCheckedChangeListener {

    final OrderOptionsFragment fragment;

    OrderFlagCheckListener(final OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // fokChecked is set by OrderPriceTextWatcher only for a typed number or one of the four
        // labels, so otherwise a toggle changes nothing.
        if (fragment.fokChecked) {
            fragment.orderFlag = isChecked ? 1 : 0;
            String priceText = fragment.priceView.getText().toString().trim();
            // A typed number matches no label and is written back unchanged. For example, with the
            // box checked "对手价" becomes "对手价F", and unchecking turns "挂单价F" back into "挂单价".
            if (priceText.contains("对手价")) {
                priceText = isChecked ? "对手价F" : "对手价";
            } else if (priceText.contains("挂单价")) {
                priceText = isChecked ? "挂单价F" : "挂单价";
            } else if (priceText.contains("涨停价")) {
                priceText = isChecked ? "涨停价F" : "涨停价";
            } else if (priceText.contains("跌停价")) {
                priceText = isChecked ? "跌停价F" : "跌停价";
            }
            fragment.priceView.setText(priceText);
        }
    }
}
