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
        Logger.d(OrderQqFragment.TAG, "点击 委托价格 + -" + fragment.priceType);
        // Only exact 对手价/挂单价 go to onPriceClick. An "F" form matches neither, is not numeric, and
        // so is ignored.
        if (TextUtils.equals(fragment.priceType, "对手价")) {
            fragment.onPriceClick(v);
            return;
        } else if (TextUtils.equals(fragment.priceType, "挂单价")) {
            fragment.onPriceClick(v);
            return;
        } else if (TextUtils.equals(fragment.priceType, "涨停价")) {
            // A limit label is replaced by its current value so stepping starts from that number.
            // priceType itself is overwritten.
            fragment.priceType = fragment.upPriceValue.text;
        }

        if (TextUtils.equals(fragment.priceType, "跌停价")) {
            fragment.priceType = fragment.downPriceValue.text;
        }

        Logger.d(OrderQqFragment.TAG, "委托价格--->" + fragment.priceType);

        // 只有数字时加减
        if (fragment.isNumeric(fragment.priceType) && fragment.lastQuote != null) {
            Logger.d(OrderQqFragment.TAG, "是数值 进行 + -");
            switch (v.getId()) {
                case R.id.ll_price_del:
                    try {
                        // A zero price is not decremented and is written back as is. An unparsable
                        // value shows "- - - -".
                        if (Float.parseFloat(fragment.priceType) == 0.0f) {
                            fragment.lastPrice = fragment.priceType;
                            fragment.priceText.setText(fragment.lastPrice);
                            break;
                        }
                    } catch (Exception e) {
                        fragment.lastPrice = "- - - -";
                        fragment.priceText.setText(fragment.lastPrice);
                        break;
                    }

                    fragment.lastPrice = NumberFormatter.subtractStep(fragment.priceType, fragment.lastQuote.decimals);
                    fragment.priceText.setText(fragment.lastPrice);
                    break;
                case R.id.ll_price_add:
                    fragment.lastPrice = NumberFormatter.addStep(fragment.priceType, fragment.lastQuote.decimals);
                    fragment.priceText.setText(fragment.lastPrice);
                    break;
                // Other ids only rewrite lastPrice into the field.
                default:
                    fragment.priceText.setText(fragment.lastPrice);
                    break;
            }
        }
    }
}
