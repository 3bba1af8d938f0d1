/*
 * Reclassifies the order price each time the watched text changes. afterTextChanged resets the
 * pending and FOK state. It then matches the text as a number, a label price (对手价, 挂单价, 涨停价 or
 * 跌停价, optionally with F), or an exact market-order name. Along the way it sets priceMode and
 * priceType and derives buy, sell and current display prices from quoteInfo. Finally it shows the
 * FOK box only for pending types, syncs the box with the F suffix, updates the three price views
 * and asks the presenter for the maximum position.
 */
package com.sellalia.options.qqtrade.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;

/**
 * TextWatcher → 委托价格输入框文本变化：识别数值/对手价/挂单价/涨跌停/市价等价格类型，
 * 联动 FOK 勾选框，刷新买入/卖出/当前价格并通知 presenter。
 */
class OrderPriceTextWatcher implements TextWatcher {

    final OrderQqFragment fragment;

    OrderPriceTextWatcher(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only logs; all classification happens in afterTextChanged, once the edit is complete.
        Logger.debug(OrderQqFragment.TAG, "onTextChanged s--->" + s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger.debug(OrderQqFragment.TAG, "afterTextChanged s--->" + s.toString());
        // Reset first so that each branch sets only what applies. For example, a market-order name
        // leaves hasPending false and priceMode at -1.
        fragment.tradeFlag = false;
        fragment.hasPending = false;
        fragment.priceMode = -1;
        fragment.priceFlag = 0;// 委托有效类型
        String text = s.toString();
        // 新价格
        fragment.orderPrice = text;
        // 委托价格类型
        fragment.priceName = text;
        String buyPrice;
        String sellPrice;
        String curPrice;

        //判断是否是数值
        if (fragment.isNumber(s.toString())) {
            fragment.tradeFlag = true;
            fragment.hasPending = true;
            //判断FOK是否勾选
            if (fragment.fokCheckBox.isChecked()) {
                fragment.priceFlag = 1;
            }
            // All three displays show the typed number; for example, 0.125 becomes buy, sell and
            // current price.
            buyPrice = curPrice = sellPrice = text;
        } else if (text.contains("对手价")) {
            fragment.hasPending = true;
            fragment.priceMode = 0;
            fragment.priceType = 1;
            // 对手价 prices against the opposite side. Buying shows the first ask (sellPrices[0]) and
            // selling shows the first bid (buyPrices[0]), each formatted to priceDecimals; without
            // a quote both show "- - - -".
            buyPrice = fragment.quoteInfo == null ? "- - - -" : NumberFormatter.format(fragment.quoteInfo.sellPrices[0],
                    fragment.quoteInfo.priceDecimals, fragment.quoteInfo.priceDecimals);
            sellPrice = fragment.quoteInfo == null ? "- - - -" : NumberFormatter.format(fragment.quoteInfo.buyPrices[0],
                    fragment.quoteInfo.priceDecimals, fragment.quoteInfo.priceDecimals);
            // closeType 3 shows the buy side, 4 shows the sell side, and any other state shows
            // the label itself.
            if (fragment.closeType == 3) {
                curPrice = buyPrice;
            } else if (fragment.closeType == 4) {
                curPrice = sellPrice;
            } else {
                curPrice = text;
            }
        } else if (text.contains("挂单价")) {
            fragment.hasPending = true;
            fragment.priceMode = 1;
            fragment.priceType = 2;
            // 挂单价 is the reverse of 对手价: buying shows the first bid (buyPrices[0]) and selling
            // shows the first ask (sellPrices[0]).
            buyPrice = fragment.quoteInfo == null ? "- - - -" : NumberFormatter.format(fragment.quoteInfo.buyPrices[0],
                    fragment.quoteInfo.priceDecimals, fragment.quoteInfo.priceDecimals);
            sellPrice = fragment.quoteInfo == null ? "- - - -" : NumberFormatter.format(fragment.quoteInfo.sellPrices[0],
                    fragment.quoteInfo.priceDecimals, fragment.quoteInfo.priceDecimals);
            if (fragment.closeType == 3) {
                curPrice = buyPrice;
            } else if (fragment.closeType == 4) {
                curPrice = sellPrice;
            } else {
                curPrice = text;
            }
        } else if (text.contains("涨停价")) {
            fragment.hasPending = true;
            fragment.priceMode = 2;
            fragment.priceType = 3;
            if (fragment.quoteInfo == null) {
                buyPrice = "- - - -";
            } else {
                // Limit prices use one value for buy, sell and current: limitUp here, and
                // limitDown in the next branch.
                buyPrice = NumberFormatter.format(fragment.quoteInfo.limitUp, fragment.quoteInfo.priceDecimals, fragment.quoteInfo.priceDecimals);
            }
            sellPrice = curPrice = buyPrice;
        } else if (text.contains("跌停价")) {
            fragment.hasPending = true;
            fragment.priceMode = 3;
            fragment.priceType = 4;
            if (fragment.quoteInfo == null) {
                buyPrice = "- - - -";
            } else {
                buyPrice = NumberFormatter.format(fragment.quoteInfo.limitDown, fragment.quoteInfo.priceDecimals, fragment.quoteInfo.priceDecimals);
            }
            sellPrice = curPrice = buyPrice;
        } else if (TextUtils.equals(text, "市价转限")) {
            fragment.priceType = 6;
            buyPrice = sellPrice = curPrice = text;
        } else if (TextUtils.equals(text, "市价FOK")) {
            fragment.priceType = 8;
            buyPrice = sellPrice = curPrice = text;
        } else if (TextUtils.equals(text, "市价IOC")) {
            fragment.priceType = 7;
            buyPrice = sellPrice = curPrice = text;
        } else if (TextUtils.equals(text, "对方最优价")) {
            fragment.priceType = 20;
            buyPrice = sellPrice = curPrice = text;
        } else if (TextUtils.equals(text, "本方最优价")) {
            fragment.priceType = 21;
            buyPrice = sellPrice = curPrice = text;
        } else if (TextUtils.equals(text, "即时成交剩余撤销")) {
            fragment.priceType = 22;
            buyPrice = sellPrice = curPrice = text;
        } else if (TextUtils.equals(text, "五档即成剩撤")) {
            fragment.priceType = 23;
            buyPrice = sellPrice = curPrice = text;
        } else {
            // Text that matches nothing leaves priceType at its previous value, because it is not
            // reset above. Only "全额成交或撤销" sets 24.
            if (TextUtils.equals(text, "全额成交或撤销")) {
                fragment.priceType = 24;
            }
            buyPrice = sellPrice = curPrice = text;
        }

        // INVISIBLE rather than GONE keeps the box's space in the layout.
        fragment.fokCheckBox.setVisibility(fragment.hasPending ? View.VISIBLE :
                View.INVISIBLE);
        // For label prices, FOK follows the text. For example, "挂单价F" checks the box and sets
        // priceFlag to 1, while "挂单价" unchecks it.
        if (fragment.hasPending && !fragment.tradeFlag) {
            boolean isFok = text.contains("F");
            fragment.fokCheckBox.setChecked(isFok);
            fragment.priceFlag = isFok ? 1 : 0;
        }
        fragment.buyPriceText.setText(fragment.formatPrice(buyPrice));
        fragment.sellPriceText.setText(fragment.formatPrice(sellPrice));
        // With closeType 0 the close view shows 无仓位 whatever the price. Otherwise it shows
        // curPrice, which for 对手价 and 挂单价 depends on whether closeType is 3 or 4.
        if (fragment.closeType == 0) {
            fragment.closePriceText.setText("无仓位");
        } else {
            fragment.closePriceText.setText(fragment.formatPrice(curPrice));
        }

        Logger.info(OrderQqFragment.TAG, "afterTextChanged--->buy price:" + fragment.buyPriceText.getText().toString().trim() + " " + "sell price:" + fragment.sellPriceText.getText().toString().trim());
        // Called last, after every view is updated, so each change of price or price type ends
        // with a max-position query.
        fragment.presenter.queryMaxPosition(true);
    }
}
