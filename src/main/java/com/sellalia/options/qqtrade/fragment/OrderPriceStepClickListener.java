/*
 * Handles the price - and + buttons. 对手价 and 挂单价 go to OrderQqFragment.stepPrice, while 涨停价 and
 * 跌停价 are first replaced by their current values. Numeric prices are then stepped with
 * NumberFormatter using the quote's decimals, and the result is stored in orderPrice and
 * priceText. Non-numeric text, or a missing quote, changes nothing.
 */
package com.sellalia.options.qqtrade.fragment;

import android.text.TextUtils;
import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;

/**
 * OnClick → 委托价格加减：对手价/挂单价交给 fragment 处理，数值价格按最小变动单位加减并写回价格框。
 */
class OrderPriceStepClickListener implements View.OnClickListener {

    final OrderQqFragment fragment;

    OrderPriceStepClickListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Logger.debug(OrderQqFragment.TAG, "点击 委托价格 + -" + fragment.priceName);
        // Only exact 对手价/挂单价 go to adjustPrice. An "F" form matches neither, is not numeric, and
        // so is ignored.
        if (TextUtils.equals(fragment.priceName, "对手价")) {
            OrderQqFragment.stepPrice(fragment, v);
            return;
        } else if (TextUtils.equals(fragment.priceName, "挂单价")) {
            OrderQqFragment.stepPrice(fragment, v);
            return;
        } else if (TextUtils.equals(fragment.priceName, "涨停价")) {
            // A limit label is replaced by its current value so stepping starts from that number.
            // priceName itself is overwritten.
            fragment.priceName = fragment.limitUpValue.text;
        }

        // This is a separate if, not an else-if. After a 涨停价 swap, priceName holds a value rather
        // than the label, so this branch only fires for 跌停价 itself.
        if (TextUtils.equals(fragment.priceName, "跌停价")) {
            fragment.priceName = fragment.limitDownValue.text;
        }

        Logger.debug(OrderQqFragment.TAG, "委托价格--->" + fragment.priceName);

        // 只有数字时加减
        if (fragment.isNumber(fragment.priceName) && fragment.quoteInfo != null) {
            Logger.debug(OrderQqFragment.TAG, "是数值 进行 + -");
            switch (v.getId()) {
                case R.id.ll_price_del:
                    try {
                        // A zero price such as "0.000" is written back unchanged instead of being
                        // decreased.
                        if (Float.parseFloat(fragment.priceName) == 0.0f) {
                            fragment.orderPrice = fragment.priceName;
                            fragment.priceText.setText(fragment.orderPrice);
                            break;
                        }
                    } catch (Exception e) {
                        // If parsing fails even though isNumber accepted the text, both orderPrice
                        // and the field become the "- - - -" placeholder.
                        fragment.orderPrice = "- - - -";
                        fragment.priceText.setText(fragment.orderPrice);
                        break;
                    }

                    // NumberFormatter receives the price string and the quote's decimals, and its
                    // result becomes both the stored orderPrice and the displayed text.
                    fragment.orderPrice = NumberFormatter.decrease(fragment.priceName, fragment.quoteInfo.priceDecimals);
                    fragment.priceText.setText(fragment.orderPrice);
                    break;
                case R.id.ll_price_add:
                    fragment.orderPrice = NumberFormatter.increase(fragment.priceName, fragment.quoteInfo.priceDecimals);
                    fragment.priceText.setText(fragment.orderPrice);
                    break;
                // Other ids only rewrite orderPrice into the field.
                default:
                    fragment.priceText.setText(fragment.orderPrice);
                    break;
            }
        }
    }
}
