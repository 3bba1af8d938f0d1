/*
 * Subclasses supply refresh, which runs their presenter, and flipped, which tells setInfo whether
 * to mirror the presenter's chart. When it is mirrored, setInfo also swaps the profit and loss
 * texts before they reach PolicyListener.
 */
package com.sellalia.policy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.policy.chart.ChartData;

/**
 * State shared by the one-option views (protective put, covered call, single leg): the contract,
 * its price in ticks and the hands. Every setter rebuilds the chart; the presenter answers with
 * setInfo.
 */
abstract class PolicySingleLegView extends PolicyView {
    protected QuoteInfo stock;
    protected int price;
    /**
     * Starts at 1, so the first chart shows one lot before any setHandNum.
     */
    protected int handNum = 1;

    PolicySingleLegView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Runs the presenter. */
    abstract void refresh();

    /** True when the chart is the presenter's one turned over (a bought option). */
    boolean flipped() {
        return false;
    }

    public QuoteInfo getStock() {
        return stock;
    }

    public int getHandNum() {
        return handNum;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        // A price set here holds until the next setStock recomputes it.
        this.price = price;
        refresh();
    }

    public void setHandNum(int handNum) {
        this.handNum = handNum;
        refresh();
    }

    /** Shows the chart and reports break-even, maximum profit and maximum loss. */
    public void setInfo(ChartData drawData) {
        // flip is read once, so the chart and the texts use the same orientation.
        boolean flip = flipped();
        setChart(drawData, flip);
        callbackData.breakEven1 = drawData.centerValue;
        // A single-leg chart has one break-even, so the second is cleared on every report.
        callbackData.breakEven2 = "";
        if (flip) {
            // Turned over, the seller's loss is the buyer's profit and the other way round.
            callbackData.maxProfitLoss = "无限".equals(drawData.maxLossText) ? "无限" : negate(drawData.maxLossText);
            callbackData.minProfitLoss = negate(drawData.maxProfitText);
        } else {
            callbackData.maxProfitLoss = drawData.maxProfitText;
            callbackData.minProfitLoss = drawData.maxLossText;
        }
        if (policyListener != null) {
            policyListener.setListener(callbackData);
        }
    }
}
