/*
 * Binds one PolicyDisplay to a fixed set of side flags. On refresh it reads both contracts, both
 * prices and the hands back from the view, has PolicyPriceCalc.buildTwoLeg compute the payoff and
 * pushes the result into view.setPolicy. It holds no result of its own, so every call recomputes
 * from the view's current state.
 */
package com.sellalia.policy.chart;

import com.sellalia.policy.view.PolicyDisplay;

/**
 * Recomputes a two-leg strategy view: which option each side is, and whether it is bought, is
 * fixed per strategy; contracts, prices and hands come from the view.
 */
public class PolicyDrawer {
    private final PolicyDisplay view;
    private final boolean leftCall;
    private final boolean leftBuy;
    private final boolean rightCall;
    private final boolean rightBuy;

    public PolicyDrawer(PolicyDisplay view, boolean leftCall, boolean leftBuy, boolean rightCall, boolean rightBuy) {
        this.view = view;
        this.leftCall = leftCall;
        this.leftBuy = leftBuy;
        this.rightCall = rightCall;
        this.rightBuy = rightBuy;
    }

    /** Does nothing until both contracts are known. */
    public void refresh() {
        if (view.getLeftStock() == null || view.getRightStock() == null) {
            return;
        }
        // Hands below 1 are raised to 1, so a zero or negative count still charts one lot.
        view.setPolicy(PolicyPriceCalc.buildTwoLeg(view.getLeftStock(), leftCall, leftBuy, view.getLeftPrice(),
                view.getRightStock(), rightCall, rightBuy, view.getRightPrice(), Math.max(view.getHandNum(), 1)));
    }
}
