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

/**
 * Fills each position's value column with a profit text once quotes arrive.
 */
class AutoExercisePositionMessageHandler extends ActivityDataHelper {

    final AutoExercisePositionFragment fragment;

    AutoExercisePositionMessageHandler(AutoExercisePositionFragment arg1, BaseActivity arg2) {
        super(arg2);
        this.fragment = arg1;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.info(AutoExercisePositionFragment.TAG, "行情--->what:" + msg.what + " arg1:" + msg.arg1);
        switch(msg.what) {
            case 100: {
                // Only what 100 with arg1 36 is handled here. Every other message is logged and
                // left to the base class.
                if(msg.arg1 == 36) {
                    try {
                        List v1 = (List) msg.obj;
                        Iterator<QueryRow> v0 = this.fragment.positions.iterator();
                        while(v0.hasNext()) {
                            QueryRow v2 = v0.next();
                            // Every position is checked against every quote by contract code, so n
                            // positions and m quotes cost n×m comparisons.
                            Iterator<QuoteInfo> v4 = ((List<QuoteInfo>) v1).iterator();
                            while(v4.hasNext()) {
                                QuoteInfo v3 = v4.next();
                                if(TextUtils.equals(v3.code, v2.contractCode)) {
                                    // Without a stored price, use the quoted one
                                    float v7 = v2.lastPrice;
                                    // A stored price of 0 counts as none. If the formatted quote
                                    // price fails to parse, the price stays 0.
                                    if(v7 == 0) {
                                        String v5 = NumberFormatter.format(v3.lastPrice, v3.priceDecimals, v3.priceDecimals);
                                        try {
                                            v7 = Float.parseFloat(v5);
                                        }
                                        catch(Exception e) {
                                        }
                                    }

                                    // A profit text already on the row wins over the computed one.
                                    String v5_1 = !TextUtils.isEmpty(v2.exercisePnl) ? v2.exercisePnl : this.fragment.calculateProfit(v2, v7, ((float) v3.strikePrice), v3.multiplier.shortValue());
                                    v2.values.put(this.fragment.selectedIndex, v5_1);
                                }
                            }
                        }

                        this.fragment.adapter.notifyDataSetChanged();
                    }
                    catch(Exception v0_1) {
                        Logger.error(AutoExercisePositionFragment.TAG, v0_1.toString());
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
