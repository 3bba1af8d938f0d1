/*
 * Only sets buy to false in the shared constructor, so the call is priced at the bid and
 * BreakEvenChartPresenter draws the chart; everything else is PolicyBhmrView's.
 */
package com.sellalia.policy.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Strategy 1, 备兑卖出 (covered call): the stock held at cost cbj and a call sold at price.
 * Break-even cost - premium; maximum profit (strike - cost + premium) x multiplier x hands; maximum
 * loss (premium - cost) x multiplier x hands, the stock going to zero.
 */
public class PolicyBdmcView extends PolicyBhmrView {

    public PolicyBdmcView(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }
}
