/*
 * Receives quote messages and writes an exercise profit into each position row. After the base
 * handler runs, only what 100 with arg1 36 is processed. msg.obj is read as a list of quotes, each
 * row is matched against each quote by contract code, and every match puts a profit into the row's
 * values under the fragment's selectedIndex column. The adapter is then told the data changed. Any
 * exception, such as a failed cast, is logged and skips that refresh, although rows updated before
 * it keep their new values.
 */
package com.sellalia.options.fragment;

import android.os.Message;
import android.text.TextUtils;

import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.utils.ActivityDataHelper;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;

import java.util.Iterator;
import java.util.List;

class AutoExercisePositionMessageHandler extends ActivityDataHelper {

    final AutoExercisePositionFragment fragment;

    AutoExercisePositionMessageHandler(AutoExercisePositionFragment fragment, BaseActivity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.info(AutoExercisePositionFragment.TAG, "行情--->what:" + msg.what + " arg1:" + msg.arg1);
        switch(msg.what) {
            case 100: {
                if(msg.arg1 == 36) {
                    try {
                        List quotes = (List) msg.obj;
                        Iterator<QueryRow> rowIterator = this.fragment.positions.iterator();
                        while(rowIterator.hasNext()) {
                            QueryRow row = rowIterator.next();
                            Iterator<QuoteInfo> quoteIterator = ((List<QuoteInfo>) quotes).iterator();
                            while(quoteIterator.hasNext()) {
                                QuoteInfo quote = quoteIterator.next();
                                // Every row is checked against every quote, so a row that matches
                                // several quotes is written once per match and the last match
                                // wins.
                                if(TextUtils.equals(quote.code, row.contractCode)) {
                                    // Without a stored price, use the quoted one
                                    float price = row.lastPrice;
                                    // A stored price of zero counts as missing. The quote's
                                    // lastPrice is then formatted to its priceDecimals and parsed
                                    // back, and if parsing fails the price stays 0.
                                    if(price == 0) {
                                        String priceText = NumberFormatter.format(quote.lastPrice, quote.priceDecimals, quote.priceDecimals);
                                        try {
                                            price = Float.parseFloat(priceText);
                                        }
                                        catch(Exception e) {
                                        }
                                    }

                                    // A non-empty exercisePnl on the row is used as is. Otherwise
                                    // the fragment computes the profit from the price, the strike
                                    // price and the multiplier narrowed to short.
                                    String profit = !TextUtils.isEmpty(row.exercisePnl) ? row.exercisePnl : this.fragment.calculateProfit(row, price, ((float) quote.strikePrice), quote.multiplier.shortValue());
                                    row.values.put(this.fragment.selectedIndex, profit);
                                }
                            }
                        }

                        this.fragment.adapter.notifyDataSetChanged();
                    }
                    catch(Exception e) {
                        Logger.error(AutoExercisePositionFragment.TAG, e.toString());
                    }
                }

                break;
            }
            default: {
                break;
            }
        }
    }
}
