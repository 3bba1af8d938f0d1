/*
 * Handles messages for the open positions screen, acting only when arg1 is 36. Codes -100, 102 and
 * 106 redraw the list from activity.positions as it is. Code 100 carries a list of quotes, which
 * are merged into those positions before the redraw. The merge pairs each quote with the position
 * at the same list index. It fills in prices, expiry and remaining days, and the average price and
 * profit columns when they are missing. For brokerCode 208 it recomputes a zero profit from the
 * open and current prices, then hands the quotes to activity.calcFloatProfit.
 */
package com.sellalia.options.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sellalia.common.bean.PositionInfo;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

@SuppressLint("HandlerLeak")
class OptionsOpenHandler extends Handler {

   final OptionsOpenActivity activity;

   OptionsOpenHandler(OptionsOpenActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message msg) {
      super.handleMessage(msg);
      Logger.info(OptionsOpenActivity.TAG, "what:" + msg.what + " arg1:" + msg.arg1);
      switch (msg.what) {
         // These codes only refresh the adapter; no message payload is read.
         case -100:
         case 102:
         case 106:
            if (msg.arg1 == 36) {
               activity.positionAdapter.replaceAll(activity.positions);
            }
            break;
         case 100:
            if (msg.arg1 == 36) {
               // msg.obj must be a List<QuoteInfo> in the same order as activity.positions, and no
               // longer than it, since the i-th quote updates the i-th position.
               List<QuoteInfo> selfCodes = (List<QuoteInfo>) msg.obj;
               int count = 0;
               for (QuoteInfo quoteInfo : selfCodes) {
                  PositionInfo positionInfo = activity.positions.get(count);
                  // Every price is formatted with the quote's priceDecimals; buy and sell use only
                  // the first level of the quote's price arrays.
                  positionInfo.lastPrice = NumberFormatter.format(quoteInfo.lastPrice, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
                  positionInfo.buyPrice = NumberFormatter.format(quoteInfo.buyPrices[0], quoteInfo.priceDecimals, quoteInfo.priceDecimals);
                  positionInfo.sellPrice = NumberFormatter.format(quoteInfo.sellPrices[0], quoteInfo.priceDecimals, quoteInfo.priceDecimals);
                  positionInfo.settlePrice = NumberFormatter.format(quoteInfo.settlePrice, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
                  positionInfo.expireDate = String.valueOf(quoteInfo.expireDate);
                  SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");
                  // The quote's numeric expiry date is turned into a string both for display and
                  // for the day count against today.
                  positionInfo.remainingDays = DateUtils.getDaysBetween(String.valueOf(quoteInfo.expireDate), DateUtils.getToday());
                  // The last price column is filled only when empty, so a value already present in
                  // fields is kept.
                  if (TextUtils.isEmpty(positionInfo.fields.get(activity.lastPriceIndex))) {
                     positionInfo.fields.put(activity.lastPriceIndex, positionInfo.lastPrice);
                  }
                  // Derive the cost price from the cost amount when it is missing
                  try {
                     if (TextUtils.isEmpty(positionInfo.fields.get(activity.avgPriceIndex))) {
                        float cb = Float.parseFloat(positionInfo.costAmount);
                        float yk = Float.parseFloat(positionInfo.quantity);
                        // Average price is costAmount / (quantity × multiplier), rounded half up
                        // to priceDecimals: 5000 / (2 × 10000) = 0.25, which becomes "0.2500" with
                        // 4 decimals. A zero quantity gives an infinite or NaN quotient, which new
                        // BigDecimal rejects, so that case also ends in the catch.
                        BigDecimal b = new BigDecimal(cb / (yk * quoteInfo.multiplier.shortValue()));
                        String cbj = b.setScale(quoteInfo.priceDecimals, BigDecimal.ROUND_HALF_UP).toString();
                        positionInfo.fields.put(activity.avgPriceIndex, cbj);
                     }
                  } catch (Exception e) {
                     positionInfo.fields.put(activity.avgPriceIndex, "0.00");
                  }

                  // Floating P/L = cost − unit × quantity × latest price (negated for direction 0),
                  // where cost falls back to quantity × costPrice × unit when costAmount is empty.
                  // Example: 5000 − 10000 × 2 × 0.3 = −1000.0. Any parse failure stores "0.00".
                  if (TextUtils.isEmpty(positionInfo.fields.get(activity.profitIndex))) {
                     try {
                        float yk = Float.parseFloat(positionInfo.quantity);
                        float ccj = Float.parseFloat(positionInfo.lastPrice);
                        float cjsl = Float.parseFloat(positionInfo.costPrice);
                        float cb = TextUtils.isEmpty(positionInfo.costAmount) ? (yk * cjsl * quoteInfo.multiplier.shortValue()) : Float.parseFloat(positionInfo.costAmount);
                        float fdyk = cb - quoteInfo.multiplier.shortValue() * yk * ccj;
                        if (positionInfo.direction == 0) fdyk = quoteInfo.multiplier.shortValue() * yk * ccj - cb;
                        // String.valueOf on a float is not rounded, so the stored text looks like
                        // "-1000.0".
                        String yk_str = String.valueOf(fdyk);
                        positionInfo.fields.put(activity.profitIndex, yk_str);
                     } catch (Exception e) {
                        positionInfo.fields.put(activity.profitIndex, "0.00");
                     }
                  }
                  // Fall back to the price difference when the profit is still zero
                  if (Double.parseDouble(TextUtils.isEmpty(positionInfo.fields.get(activity.profitIndex)) ? "0.00" : positionInfo.fields.get(activity.profitIndex)) == 0) {
                     // Only brokerCode 208 gets this fallback; for other brokers a zero profit
                     // stays as it is.
                     if (activity.brokerCode == 208) {
                        try {
                        double data;
                        if (positionInfo.direction == 0)
                           data = (Double.parseDouble(positionInfo.currentPrice) - Double.parseDouble(positionInfo.openPrice)) * Double.parseDouble(positionInfo.quantity) * selfCodes.get(count).multiplier.shortValue();
                        else
                           data = (Double.parseDouble(positionInfo.openPrice) - Double.parseDouble(positionInfo.currentPrice)) * Double.parseDouble(positionInfo.quantity) * selfCodes.get(count).multiplier.shortValue();
                        // Direction 0 gains when current exceeds open: (0.35 − 0.30) × 2 × 10000 =
                        // 1000; other directions use open − current and give −1000. The result is
                        // rounded half up to 2 places, and doubleValue drops trailing zeros, so
                        // the stored text is "1000.0".
                        positionInfo.fields.put(activity.profitIndex, "" + new BigDecimal(data).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                        } catch (Exception e) {
                           positionInfo.fields.put(activity.profitIndex, "0.00");
                        }
                     }
                  }
                  count++;
               }
               // The adapter is refreshed once, after every quote has been merged.
               activity.positionAdapter.replaceAll(activity.positions);
               if (activity.brokerCode == 208) {
                  // The same quote list, in the same order as the positions, is passed on only for
                  // brokerCode 208, after the list has been redrawn.
                  activity.calcFloatProfit(selfCodes);
               }
            }
            break;
         default:
            break;
      }
   }
}
