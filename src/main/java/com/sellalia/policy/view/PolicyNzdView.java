/*
 * Maps the strategy index to leg flags and passes them to setLegs. The left leg is always a call
 * and the right always a put, and the put's side is always the opposite of the call's. Any type
 * other than 12 is handled as 13.
 */
package com.sellalia.policy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sellalia.common.bean.QuoteInfo;

/**
 * Strategies 12 and 13, 合成/逆转 (synthetic position): a call on the left and a put on the right;
 * 12 buys the call and sells the put (a synthetic long), 13 sells the call and
 * buys the put (a synthetic short). Neither is bounded above; the loss or profit below is
 * largest with the price at zero.
 */
public class PolicyNzdView extends PolicyTwoLegView {
    public PolicyNzdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStock(QuoteInfo left, QuoteInfo right, int type) {
        boolean buyCall = type == 12;
        setLegs(left, true, buyCall, right, false, !buyCall, type);
    }
}
