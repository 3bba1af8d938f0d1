/*
 * Turns the strategy index 2..5 into two answers: which option the presenter draws (getType) and
 * whether its chart is turned over (flipped). setStock stores the index and the quote, prices the
 * option, and runs the presenter; PolicySingleLegView.setInfo then mirrors the chart for a bought
 * option.
 */
package com.sellalia.policy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.policy.chart.PolicyPriceCalc;
import com.sellalia.policy.chart.ProfitChartPresenter;

/**
 * Strategies 2 to 5, one option: 2 buy a call, 3 buy a put, 4 sell a put, 5 sell a call.
 * ProfitChartPresenter draws the sold option (its types 5 and 4); a bought call or put is the sold
 * one turned over: same break-even (strike + premium for a call, strike - premium for a put),
 * maximum loss the premium paid, maximum profit unbounded (call) or (strike - premium) x multiplier
 * x hands (put).
 */
public class PolicyOneLegView extends PolicySingleLegView implements StockPriceView {
    private int type;
    private final ProfitChartPresenter presenter;

    public PolicyOneLegView(Context context, AttributeSet attrs) {
        super(context, attrs);
        presenter = new ProfitChartPresenter(this);
    }

    /** type is the strategy index 2..5; a bought option takes the ask, a sold one the bid. */
    public void setStock(QuoteInfo quote, int type) {
        this.type = type;
        stock = quote;
        // type must be stored first, because isBuy reads it to choose between ask and bid.
        price = PolicyPriceCalc.calcPrice(quote, isBuy());
        refresh();
    }

    private boolean isBuy() {
        return type == 2 || type == 3;
    }

    /** The presenter's type: 5 a call, 4 a put (as sold). */
    @Override
    public int getType() {
        // Types 2 and 5 are calls and 3 and 4 puts; any other index counts as a put.
        return (type == 2 || type == 5) ? 5 : 4;
    }

    @Override
    boolean flipped() {
        // A bought option (2 or 3) shows the sold chart mirrored about zero.
        return isBuy();
    }

    @Override
    void refresh() {
        presenter.buildChart();
    }
}
