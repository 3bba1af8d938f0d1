/*
 * Refreshes the exercise-position list from quote messages. Every message first goes to the parent
 * handler. For what 100 with arg1 36, it matches each quote to the fragment's positions by code,
 * stores a profit text for each match and redraws the adapter. All state it touches belongs to the
 * fragment passed in.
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

import java.util.List;

class PositionHandler extends ActivityDataHelper {

    final ExercisePositionFragment fragment;

    PositionHandler(ExercisePositionFragment exercisePositionFragment, BaseActivity activity) {
        super(activity);
        fragment = exercisePositionFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.debug(ExercisePositionFragment.TAG, "行情--->what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case 100: {
                if (msg.arg1 == 36) {
                    try {
                        // Any failure from here on, including the unchecked cast, is caught below
                        // and skips the redraw.
                        List<QuoteInfo> quoteInfos = (List<QuoteInfo>) msg.obj;
                        for (QueryRow info : fragment.positions) {
                            for (QuoteInfo quoteInfo : quoteInfos) {
                                if (TextUtils.equals(quoteInfo.code, info.code)) {
                                    float price = info.lastPrice;
                                    // Only a zero position price falls back to the quote's price.
                                    // If that text fails to parse, the price stays 0.
                                    if (price == 0) {
                                        String value = NumberFormatter.format(quoteInfo.lastPrice, quoteInfo.priceDecimals,quoteInfo.priceDecimals);
                                        try {
                                            price = Float.parseFloat(value);     //当前价
                                        } catch (Exception e) {
                                            // 解析失败时保持原价
                                        }
                                    }

                                    String newText;
                                    // A non-empty exercisePnl is shown as-is; otherwise the
                                    // fragment computes it from the price, the strike and the
                                    // multiplier cut to a short.
                                    if (TextUtils.isEmpty(info.exercisePnl)) {
                                        newText = fragment.calculateProfit(info, price, (float) quoteInfo.strikePrice,quoteInfo.multiplier.shortValue());
                                    } else {
                                        newText = info.exercisePnl;
                                    }
                                    // Stored under selectedIndex, so when several quotes share a
                                    // code the last one wins.
                                    info.values.put(fragment.selectedIndex,newText);
                                }
                            }
                        }
                        fragment.adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Logger.error(ExercisePositionFragment.TAG, e.toString());
                    }
                }
                break;
            }
        }
    }
}
