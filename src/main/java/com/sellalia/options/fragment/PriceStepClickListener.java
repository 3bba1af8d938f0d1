/*
 * Handles the price + and - buttons. For the two named quote price types it hands off to
 * OrderOptionsFragment.access$1800, with true for one and false for the other. For any other type
 * it swaps the limit labels for their prices. If the result is numeric and a quote is loaded, it
 * steps the price at quoteInfo.priceDecimals, stores it in entrustPrice and shows it.
 */
package com.sellalia.options.fragment;

import android.text.TextUtils;
import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;

class PriceStepClickListener implements View.OnClickListener {
    final OrderOptionsFragment fragment;

    PriceStepClickListener(OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Logger.debug(fragment.TAG, "点击 委托价格 + -" + fragment.priceType);
        // These checks compare literal label strings, so they must match the labels that were put
        // into priceType.
        if (TextUtils.equals(fragment.priceType, "对手价")) {
            OrderOptionsFragment.access$1800(fragment, v, fragment.quoteInfo, true);
        } else if (TextUtils.equals(fragment.priceType, "挂单价")) {
            OrderOptionsFragment.access$1800(fragment, v, fragment.quoteInfo, false);
        } else {
            if (TextUtils.equals(fragment.priceType, "涨停价")) {
                // priceType itself is overwritten with the limit price, so later taps treat it as
                // a plain number.
                fragment.priceType = fragment.upLimit.text;
            }
            if (TextUtils.equals(fragment.priceType, "跌停价")) {
                fragment.priceType = fragment.downLimit.text;
            }
            Logger.debug(fragment.TAG, "委托价格--->" + fragment.priceType);
            if (fragment.isNumeric(fragment.priceType)) {
                if (fragment.quoteInfo != null) {
                    Logger.debug(fragment.TAG, "是数值 进行 + -");
                    int viewId = v.getId();
                    if (viewId == R.id.ll_price_del) {
                        try {
                            // A price of 0 is not decreased; it is kept and shown as it is.
                            if (Float.parseFloat(fragment.priceType) == 0) {
                                fragment.entrustPrice = fragment.priceType;
                                fragment.priceView.setText(fragment.entrustPrice);
                                return;
                            }
                        } catch (Exception e1) {
                            // If parsing fails even though isNumeric passed, the placeholder is
                            // stored and shown instead.
                            fragment.entrustPrice = "- - - -";
                            fragment.priceView.setText(fragment.entrustPrice);
                            return;
                        }
                        fragment.entrustPrice = NumberFormatter.decrease(fragment.priceType, fragment.quoteInfo.priceDecimals);
                    } else if (viewId == R.id.ll_price_add) {
                        fragment.entrustPrice = NumberFormatter.increase(fragment.priceType, fragment.quoteInfo.priceDecimals);
                    }
                    // Any other view id reaches this point with entrustPrice unchanged and just
                    // shows it again.
                    fragment.priceView.setText(fragment.entrustPrice);
                }
            }
        }
    }
}
