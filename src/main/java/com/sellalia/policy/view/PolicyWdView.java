/*
 * Sets up a two-leg strategy view for strategy 9, passing the left and right quotes to the base
 * class's setLegs with fixed flags for each leg.
 */
package com.sellalia.policy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sellalia.common.bean.QuoteInfo;

/**
 * Strategy 9, 熊市认沽价差 (bear put spread): buy the left put, sell the right put. With the bought
 * strike above the sold one, profit is at most the strike gap less the net premium and loss at
 * most the net premium.
 */
public class PolicyWdView extends PolicyTwoLegView {
    public PolicyWdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStock(QuoteInfo left, QuoteInfo right) {
        // The two legs differ only in their second flag.
        setLegs(left, false, true, right, false, false, 9);
    }
}
