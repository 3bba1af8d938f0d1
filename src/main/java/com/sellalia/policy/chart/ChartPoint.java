/*
 * A mutable integer vertex; PolicyView.addArea copies it into a PointF and negates y when the
 * chart is flipped.
 */
package com.sellalia.policy.chart;

/**
 * A vertex of a single-leg payoff chart: x a price in ticks (price x 10^decimals), y a profit or
 * loss in money, rounded to whole units.
 */
public class ChartPoint {
    public int x;
    public int y;

    public ChartPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
