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
        Logger.d(OrderQqFragment.TAG, "onTextChanged s--->" + s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger.d(OrderQqFragment.TAG, "afterTextChanged s--->" + s.toString());
        // These flags are reset on every edit so a previous price type cannot leak into the new
        // one. Each branch below sets only the flags that apply to it.
        fragment.tradeFlag = false;
        fragment.hasPending = false;
        fragment.priceIndex = -1;
        fragment.validityType = 0;// 委托有效类型
        String text = s.toString();
        // 新价格
        fragment.lastPrice = text;
        // 委托价格类型
        fragment.priceType = text;
        String buyPrice;
        String sellPrice;
        String curPrice;

        //判断是否是数值
        if (fragment.isNumeric(s.toString())) {
            fragment.tradeFlag = true;
            fragment.hasPending = true;
            //判断FOK是否勾选
            if (fragment.fokCheckBox.isChecked()) {
                fragment.validityType = 1;
            }
            buyPrice = curPrice = sellPrice = text;
        } else if (text.contains("对手价")) {
            fragment.hasPending = true;
            fragment.priceIndex = 0;
            fragment.priceMode = 1;
            buyPrice = fragment.lastQuote == null ? "- - - -" : NumberFormatter.format(fragment.lastQuote.askPrices[0],
                    fragment.lastQuote.decimals, fragment.lastQuote.decimals);
            sellPrice = fragment.lastQuote == null ? "- - - -" : NumberFormatter.format(fragment.lastQuote.bidPrices[0],
                    fragment.lastQuote.decimals, fragment.lastQuote.decimals);
            // positionState 3 shows the buy side, 4 shows the sell side, and any other state shows
            // the label itself.
            if (fragment.positionState == 3) {
                curPrice = buyPrice;
            } else if (fragment.positionState == 4) {
                curPrice = sellPrice;
            } else {
                curPrice = text;
            }
        } else if (text.contains("挂单价")) {
            fragment.hasPending = true;
            fragment.priceIndex = 1;
            fragment.priceMode = 2;
            buyPrice = fragment.lastQuote == null ? "- - - -" : NumberFormatter.format(fragment.lastQuote.bidPrices[0],
                    fragment.lastQuote.decimals, fragment.lastQuote.decimals);
            sellPrice = fragment.lastQuote == null ? "- - - -" : NumberFormatter.format(fragment.lastQuote.askPrices[0],
                    fragment.lastQuote.decimals, fragment.lastQuote.decimals);
            if (fragment.positionState == 3) {
                curPrice = buyPrice;
            } else if (fragment.positionState == 4) {
                curPrice = sellPrice;
            } else {
                curPrice = text;
            }
        } else if (text.contains("涨停价")) {
            // For limit prices, buy, sell and current all show the same limit value.
            fragment.hasPending = true;
            fragment.priceIndex = 2;
            fragment.priceMode = 3;
            if (fragment.lastQuote == null) {
                buyPrice = "- - - -";
            } else {
                buyPrice = NumberFormatter.format(fragment.lastQuote.upLimitPrice, fragment.lastQuote.decimals, fragment.lastQuote.decimals);
            }
            sellPrice = curPrice = buyPrice;
        } else if (text.contains("跌停价")) {
            fragment.hasPending = true;
            fragment.priceIndex = 3;
            fragment.priceMode = 4;
            if (fragment.lastQuote == null) {
                buyPrice = "- - - -";
            } else {
                buyPrice = NumberFormatter.format(fragment.lastQuote.downLimitPrice, fragment.lastQuote.decimals, fragment.lastQuote.decimals);
            }
            sellPrice = curPrice = buyPrice;
        } else if (TextUtils.equals(text, "市价转限")) {
            fragment.priceMode = 6;
            buyPrice = sellPrice = curPrice = text;
        } else if (TextUtils.equals(text, "市价FOK")) {
            fragment.priceMode = 8;
            buyPrice = sellPrice = curPrice = text;
        } else if (TextUtils.equals(text, "市价IOC")) {
            fragment.priceMode = 7;
            buyPrice = sellPrice = curPrice = text;
        } else if (TextUtils.equals(text, "对方最优价")) {
            fragment.priceMode = 20;
            buyPrice = sellPrice = curPrice = text;
        } else if (TextUtils.equals(text, "本方最优价")) {
            fragment.priceMode = 21;
            buyPrice = sellPrice = curPrice = text;
        } else if (TextUtils.equals(text, "即时成交剩余撤销")) {
            fragment.priceMode = 22;
            buyPrice = sellPrice = curPrice = text;
        } else if (TextUtils.equals(text, "五档即成剩撤")) {
            fragment.priceMode = 23;
            buyPrice = sellPrice = curPrice = text;
        } else {
            // Text that matches nothing leaves priceMode at its previous value, because it is not
            // reset above. Only "全额成交或撤销" sets 24.
            if (TextUtils.equals(text, "全额成交或撤销")) {
                fragment.priceMode = 24;
            }
            buyPrice = sellPrice = curPrice = text;
        }

        fragment.fokCheckBox.setVisibility(fragment.hasPending ? View.VISIBLE :
                View.INVISIBLE);
        // For label prices, FOK follows the text. For example, "挂单价F" checks the box and sets
        // validityType to 1, while "挂单价" unchecks it.
        if (fragment.hasPending && !fragment.tradeFlag) {
            boolean isFok = text.contains("F");
            fragment.fokCheckBox.setChecked(isFok);
            fragment.validityType = isFok ? 1 : 0;
        }
        fragment.buyPriceText.setText(fragment.fixPrice(buyPrice));
        fragment.sellPriceText.setText(fragment.fixPrice(sellPrice));
        // With no position (state 0), "无仓位" replaces the current price whatever its type.
        if (fragment.positionState == 0) {
            fragment.curPriceText.setText("无仓位");
        } else {
            fragment.curPriceText.setText(fragment.fixPrice(curPrice));
        }

        Logger.i(OrderQqFragment.TAG, "afterTextChanged--->buy price:" + fragment.buyPriceText.getText().toString().trim() + " " + "sell price:" + fragment.sellPriceText.getText().toString().trim());
        // The presenter is notified after every change, including text set from code.
        fragment.presenter.refreshPrice(true);
    }
}
