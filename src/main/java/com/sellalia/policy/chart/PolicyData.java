/*
 * Carries one two-leg result from PolicyPriceCalc.buildTwoLeg to PolicyTwoLegView.setPolicy.
 * setPolicy copies the axis and line fields into PolicyView and keeps the object itself for its
 * price labels and break-even positions.
 */
package com.sellalia.policy.chart;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-leg payoff chart. Prices are ticks (price x 10^decimals), values money.
 * <ul>
 * <li>pointList: the payoff line, (price, value) from minPrice to maxPrice;</li>
 * <li>lineList: prices of the strikes, drawn as vertical guides;</li>
 * <li>downPrices / upPrices / markPrices: price labels under the axis (lower strike, upper
 *     strike, extra marks);</li>
 * <li>the value axis: zeroOffset is the distance from the top to the zero line and valueRange the
 *     whole height, both in money;</li>
 * <li>breakEven1/2: break-even texts ("" when absent) and their prices (0 when absent);
 *     maxProfitLoss / minProfitLoss: maximum profit and maximum loss texts.</li>
 * </ul>
 */
public class PolicyData {

    /** A price label: where (ticks) and what to write. */
    public static class Mark {
        /**
         * price is a float in ticks so it can go straight into PolicyView.xOf.
         */
        public float price;
        public String text;

        public Mark(float price, String text) {
            this.price = price;
            this.text = text;
        }
    }

    /**
     * x is in ticks, but y has already been divided by 10^decimals, so it is money and matches
     * zeroOffset and valueRange.
     */
    public List<PointF> pointList = new ArrayList<PointF>();
    public List<Float> lineList = new ArrayList<Float>();
    public List<Mark> downPrices = new ArrayList<Mark>();
    public List<Mark> upPrices = new ArrayList<Mark>();
    public List<Mark> markPrices = new ArrayList<Mark>();
    public float maxPrice;
    public float minPrice;
    /**
     * Example: a payoff from 300 down to -200 has height 500, which gives valueRange 700 and
     * zeroOffset 400, leaving 100 of margin above the top and below the bottom.
     */
    public float zeroOffset;
    public float valueRange;
    public String breakEven1 = "";
    public String breakEven2 = "";
    public String maxProfitLoss = "";
    public String minProfitLoss = "";
    /**
     * These stay 0 when there is no break-even; the view checks the matching text, not the price,
     * before it draws a label.
     */
    public float breakEven1Price;
    public float breakEven2Price;
}
