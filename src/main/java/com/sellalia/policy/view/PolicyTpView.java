/*
 * Derives the leg flags from the index: a call on the left and a put on the right, both on the
 * same side, bought only for type 6 and sold for any other value. setLegs prices the legs and
 * computes the rest.
 */
package com.sellalia.policy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sellalia.common.bean.QuoteInfo;

/**
 * Strategies 6 and 7, 跨式/宽跨式 (straddle or strangle): a call on the left and a put on the
 * right, both bought (6: profit when the price breaks out, two break-evens, loss at most the two
 * premiums) or both sold (7: profit at most the two premiums, loss unbounded above).
 */
public class PolicyTpView extends PolicyTwoLegView {
    public PolicyTpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStock(QuoteInfo left, QuoteInfo right, int type) {
        boolean buy = type == 6;
        setLegs(left, true, buy, right, false, buy, type);
    }
}
