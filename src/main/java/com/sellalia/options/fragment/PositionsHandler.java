/*
 * Handles position-screen result messages; only those with arg1 36 act. what 100 carries a list of
 * QuoteInfo matched to positionList by index. Each quote refreshes the last, high, low and
 * reference prices, and fills the last-price, average-price and profit columns where they are
 * empty; the list is then redrawn. what -100, 102 and 106 only redraw the list.
 */
package com.sellalia.options.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sellalia.common.bean.PositionInfo;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;

import java.math.BigDecimal;
import java.util.List;

class PositionsHandler extends Handler {

    final PositionsFragment fragment;

    PositionsHandler(final PositionsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.info(PositionsFragment.TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case -100:
            case 102:
            case 106:
                if (msg.arg1 == 36) {
                    fragment.adapter.replaceAll(fragment.positionList);
                }
                break;
            case 100:
                if (msg.arg1 == 36) {
                    // Quote i belongs to positionList entry i, so positionList must be at least as
                    // long as the quote list.
                    List<QuoteInfo> infos = (List<QuoteInfo>) msg.obj;
                    int index = 0;
                    for (QuoteInfo info : infos) {
                        PositionInfo pi = fragment.positionList.get(index);
                        pi.lastPrice = NumberFormatter.format(info.lastPrice, info.priceDecimals, info.priceDecimals);
                        pi.highPriceText = NumberFormatter.format(info.high, info.priceDecimals, info.priceDecimals);
                        pi.lowPriceText = NumberFormatter.format(info.low, info.priceDecimals, info.priceDecimals);
                        pi.referencePrice = NumberFormatter.format(info.settlePrice, info.priceDecimals, info.priceDecimals);
                        // Values already in a cell are kept; only empty cells are computed.
                        if(TextUtils.isEmpty(pi.fields.get(fragment.lastPriceColumn))){
                            pi.fields.put(fragment.lastPriceColumn, pi.lastPrice);
                        }
                        if(TextUtils.isEmpty(pi.fields.get(fragment.avgPriceColumn))){
                            try {
                                // Average price is costAmount / (quantity × multiplier), rounded
                                // half-up to priceDecimals. For example, 3000 / (2 × 10000) =
                                // 0.15, shown as 0.1500 with 4 decimals.
                                float avgPrice = Float.parseFloat(pi.costAmount) / (Float.parseFloat(pi.quantity) * infos.get(index).multiplier.shortValue());
                                String avgValue = new BigDecimal(avgPrice).setScale(info.priceDecimals, BigDecimal.ROUND_HALF_UP).toString();
                                pi.fields.put(fragment.avgPriceColumn, avgValue);
                            } catch (Exception e){
                                // Any parse failure ends here. So does quantity 0, because the
                                // float division gives Infinity and the BigDecimal constructor
                                // rejects it.
                                pi.fields.put(fragment.avgPriceColumn, "0.00");
                            }
                        }
                        if(TextUtils.isEmpty(pi.fields.get(fragment.profitColumn))){
                            // Profit = cost minus contractUnit × holdQty × last price. Cost is
                            // costAmount, or costPrice × holdQty × unit when costAmount is empty.
                            // For example, 3000 − 10000 × 2 × 0.12 = 600. Side 0 (the
                            // right-holder) takes the reverse, value − cost.
                            try {
                                float position = Float.parseFloat(pi.quantity);
                                float cjPrice = Float.parseFloat(pi.lastPrice);
                                float dqPrice;
                                if(TextUtils.isEmpty(pi.costAmount)){
                                    dqPrice = Float.parseFloat(pi.costPrice) * position * infos.get(index).multiplier.shortValue();
                                } else {
                                    dqPrice = Float.parseFloat(pi.costAmount);
                                }
                                float marketValue = infos.get(index).multiplier.shortValue() * position * cjPrice;
                                // String.valueOf of a float, so a profit of 600 is stored as
                                // "600.0".
                                String profit = String.valueOf(pi.direction == 0 ? marketValue - dqPrice : dqPrice - marketValue);
                                pi.fields.put(fragment.profitColumn, profit);
                            }catch (Exception e){
                                pi.fields.put(fragment.profitColumn, "0.00");
                            }
                        }
                        // An empty profit cell counts as 0, which sends the row to the fallback
                        // below.
                        double profit = Double.parseDouble(TextUtils.isEmpty(pi.fields.get(fragment.profitColumn)) ? "0.00" : pi.fields.get(fragment.profitColumn));
                        if (profit == 0.0) {
                            // Only broker code 208 gets this fallback: (currentPrice − openPrice)
                            // × quantity × multiplier for direction 0, reversed otherwise, rounded
                            // half-up to 2 places. For example, (0.13 − 0.12) × 2 × 10000 gives
                            // 200.0.
                            if (fragment.brokerCode == 208) {
                                try {
                                double tmpLossProfit = 0.00;
                                if (pi.direction == 0) {
                                    tmpLossProfit = (Double.parseDouble(pi.currentPrice) - Double.parseDouble(pi.openPrice)) * Double.parseDouble(pi.quantity) * infos.get(index).multiplier.shortValue();
                                } else {
                                    tmpLossProfit = (Double.parseDouble(pi.openPrice) - Double.parseDouble(pi.currentPrice)) * Double.parseDouble(pi.quantity) * infos.get(index).multiplier.shortValue();
                                }
                                BigDecimal bg = new BigDecimal(tmpLossProfit);
                                tmpLossProfit = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                pi.fields.put(fragment.profitColumn, "" + tmpLossProfit);
                                } catch (Exception e) {
                                    pi.fields.put(fragment.profitColumn, "0.00");
                                }
                            }
                        }
                        index++;
                    }
                    // Redraws once, after all the quotes are merged.
                    fragment.adapter.replaceAll(fragment.positionList);
                }
                break;
            default:
                break;
        }
    }
}
