/*
 * Handles network replies for the group deposit screen. For a quote reply (what 100, arg1 36) it
 * copies each quote into the holding at the same index and fills the average price and floating
 * profit/loss fields where they are empty. It then adds underlying names from the menu config and
 * passes all holdings to groupCombinations. Replies -100, 102 and 106 only hide the progress bar;
 * other what values are ignored.
 */
package com.sellalia.options.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

class GroupDepositHandler extends Handler {
    final GroupDepositActivity activity;

    GroupDepositHandler(GroupDepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.info(GroupDepositActivity.TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case 100:
                switch (msg.arg1) {
                    case 36:
                        List<QuoteInfo> quoteList = (List<QuoteInfo>) msg.obj;
                        int j = 0;
                        // Quotes are matched to holdings by position j, not by code. quoteList
                        // must therefore be in the same order as activity.holdings, and a longer
                        // quote list overruns the holdings.
                        for (QuoteInfo quoteInfo : quoteList) {

                            PositionInfo positionInfo = activity.holdings.get(j);
                            // Each price is formatted with the quote's priceDecimals. The buy and
                            // sell prices are taken from entry 0 of the quote's price arrays.
                            positionInfo.lastPrice = NumberFormatter.format(quoteInfo.lastPrice, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
                            positionInfo.buyPrice = NumberFormatter.format(quoteInfo.buyPrices[0], quoteInfo.priceDecimals, quoteInfo.priceDecimals);
                            positionInfo.sellPrice = NumberFormatter.format(quoteInfo.sellPrices[0], quoteInfo.priceDecimals, quoteInfo.priceDecimals);
                            positionInfo.premium = NumberFormatter.format(quoteInfo.settlePrice, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
                            // expireDate holds the quote's numeric expiry value as text, and the
                            // same text is used to count the days left until it, measured from
                            // today.
                            positionInfo.expireDate = String.valueOf(quoteInfo.expireDate);
                            SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd");
                            positionInfo.remainingDays = DateUtils.getDaysBetween(String.valueOf(quoteInfo.expireDate), DateUtils.getToday());

                            // Each derived field is written only when the holding's fields map has
                            // no value at that index yet, so values already present are kept.
                            if (TextUtils.isEmpty(positionInfo.fields.get(activity.lastPriceIndex))) {
                                positionInfo.fields.put(activity.lastPriceIndex, positionInfo.lastPrice);
                            }
                            //均价
                            try {
                                // Average price is costAmount / (quantity × multiplier), rounded
                                // half-up to priceDecimals; for example, 1500 / (3 × 10000) =
                                // 0.05. The division runs in float before BigDecimal. A parse
                                // failure, or a zero quantity (infinity or NaN, which BigDecimal
                                // rejects), stores "0.00".
                                if (TextUtils.isEmpty(positionInfo.fields.get(activity.avgPriceIndex))) {
                                    float buyAmount = Float.parseFloat(positionInfo.costAmount);
                                    float num = Float.parseFloat(positionInfo.quantity);
                                    BigDecimal b1 = new BigDecimal(buyAmount / (num * quoteInfo.multiplier));
                                    String v = b1.setScale(quoteInfo.priceDecimals, BigDecimal.ROUND_HALF_UP).toString();
                                    positionInfo.fields.put(activity.avgPriceIndex, v);
                                }
                            } catch (Exception ee) {
                                positionInfo.fields.put(activity.avgPriceIndex, "0.00");
                            }

                            //浮动盈亏
                            if (TextUtils.isEmpty(positionInfo.fields.get(activity.profitLossIndex))) {
                                // Floating P/L is cost − multiplier × quantity × lastPrice. Cost
                                // is costAmount when given, else costPrice × quantity ×
                                // multiplier. E.g. 1500 − 10000 × 3 × 0.06 = −300. costPrice must
                                // parse even when costAmount is set, or "0.00" is stored.
                                // Direction 0 (the right-holder) takes the reverse, value − cost.
                                try {
                                    float n = Float.parseFloat(positionInfo.quantity);
                                    float x = Float.parseFloat(positionInfo.lastPrice);
                                    float c = Float.parseFloat(positionInfo.costPrice);
                                    if (TextUtils.isEmpty(positionInfo.costAmount)) {
                                        c = c * n * quoteInfo.multiplier;
                                    } else {
                                        c = Float.parseFloat(positionInfo.costAmount);
                                    }
                                    String value = String.valueOf(positionInfo.direction == 0 ? quoteInfo.multiplier * n * x - c : c - (quoteInfo.multiplier * n * x));
                                    positionInfo.fields.put(activity.profitLossIndex, value);
                                } catch (Exception ee) {
                                    positionInfo.fields.put(activity.profitLossIndex, "0.00");
                                }
                            }

                            // When P/L is still zero and marketCode is 208, it is recomputed from
                            // openPrice and currentPrice. Direction 0 uses current − open and
                            // others the reverse, times quantity and multiplier. A parse
                            // failure stores "0.00".
                            if (Double.parseDouble(TextUtils.isEmpty(positionInfo.fields.get(activity.profitLossIndex)) ? "0.00" : positionInfo.fields.get(activity.profitLossIndex)) == 0
                                    && activity.marketCode == 208) {
                                // This recheck applies both to a zero computed above and to a
                                // "0.00" stored by a failed parse. Its quantity and multiplier
                                // come from the same j-th quote as the loop variable.
                                double profitLoss = 0;

                                try {
                                if (positionInfo.direction == 0) {
                                    profitLoss = (Double.parseDouble(positionInfo.currentPrice) - Double.parseDouble(positionInfo.openPrice)) * Double.parseDouble(positionInfo.quantity) * quoteList.get(j).multiplier;
                                } else {
                                    profitLoss = (Double.parseDouble(positionInfo.openPrice) - Double.parseDouble(positionInfo.currentPrice)) * Double.parseDouble(positionInfo.quantity) * quoteList.get(j).multiplier;
                                }

                                BigDecimal b1 = new BigDecimal(profitLoss);
                                // The result is rounded half-up to two places but stored through
                                // doubleValue, so -300 is stored as "-300.0", not "-300.00".
                                positionInfo.fields.put(activity.profitLossIndex, "" + b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                                } catch (Exception ee) {
                                    positionInfo.fields.put(activity.profitLossIndex, "0.00");
                                }
                            }

                            j++;
                        }

                        //设置持仓合约对应的标的物名称
                        for (PositionInfo positionInfo : activity.holdings) {
                            if (TextUtils.isEmpty(positionInfo.underlyingName)) {
                                for (MenuItem menuItem : activity.menuConfig.items) {
                                    if (TextUtils.equals(menuItem.code, positionInfo.underlyingCode)) {
                                        positionInfo.underlyingName = menuItem.name;
                                        break;
                                    }
                                }
                            }
                        }
                        // groupCombinations gets the holdings only after both loops have filled
                        // their price fields and names.
                        activity.groupCombinations(activity.holdings);
                        break;
                    default:
                        break;
                }
                break;
            case -100:
            case 102:
            case 106:
                // These replies stop the loading indicator and leave the holdings untouched.
                activity.progressBar.setVisibility(View.GONE);
                break;
        }
    }
}
