/*
 * A mutable result the views fill in place and pass to PolicyListener.setListener after each
 * recompute; the same instance is reused every time.
 */
package com.sellalia.policy.chart;

/**
 * What a strategy view reports to the trade screen: the break-even prices (empty when there is
 * none), the maximum profit and the maximum loss ("无限" when unbounded).
 */
public class PolicyCallbackData {
    public String breakEven1 = "";
    public String breakEven2 = "";
    public String maxProfitLoss = "";
    public String minProfitLoss = "";
}
