/*
 * Static helpers that turn quotes into prices and compute a two-leg payoff at expiry. calcPrice
 * picks a counterparty price, while strike and multiplier read values from a QuoteInfo.
 * buildTwoLeg builds one Leg per option, evaluates the piecewise-linear payoff at zero and at the
 * strikes, finds break-evens by interpolation, and fills a PolicyData with texts, axis bounds and
 * chart points. Nothing is cached; each call works only from its arguments.
 */
package com.sellalia.policy.chart;

import android.graphics.PointF;

import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Prices and payoffs of the strategies. Prices are ticks (price x 10^decimals); a payoff in
 * "tick money" is ticks x multiplier x hands, i.e. money x 10^decimals.
 */
public class PolicyPriceCalc {

    private PolicyPriceCalc() {
    }

    /**
     * The counterparty price (对手价) of a contract: the best ask for a buy, the best bid for a sell;
     * the last price when that side is empty; 0 without a quote.
     */
    public static int calcPrice(QuoteInfo quote, boolean buy) {
        if (quote == null) {
            return 0;
        }
        // Index 0 is the best level; a zero or negative price is treated as an empty side, so a
        // buy with no asks gets the last price.
        int price = buy ? quote.sellPrices[0] : quote.buyPrices[0];
        return price > 0 ? price : quote.lastPrice;
    }

    /** The strike of an option in ticks: strikePrice, or preSettle when the quote carries none. */
    public static int strike(QuoteInfo quote) {
        // A zero strikePrice falls back to preSettle, and that value is then used as the strike
        // everywhere.
        return quote.strikePrice != 0 ? quote.strikePrice : quote.preSettle;
    }

    /**
     * The contract multiplier. QuoteInfo keeps it in a Short, so a multiplier above 32767 (e.g.
     * 50000) arrives wrapped negative; read as unsigned 16 bits it is right again up to 65535.
     */
    public static int multiplier(QuoteInfo quote) {
        if (quote == null || quote.multiplier == null) {
            return 1;
        }
        // The & widens the Short to int and keeps its low 16 bits, so -15536 becomes 50000.
        return quote.multiplier & 0xffff;
    }

    /** One option of a two-leg strategy. */
    static class Leg {
        final boolean call;
        /**
         * +1 for a buy and -1 for a sell; the sign flips the whole leg's payoff, premium included.
         */
        final int sign;
        final long strike;
        final long premium;
        /**
         * The product is taken as a long, so a large multiplier times many hands does not overflow
         * int before value multiplies again.
         */
        final long weight;

        Leg(QuoteInfo quote, boolean call, boolean buy, int premium, int hands) {
            this.call = call;
            this.sign = buy ? 1 : -1;
            this.strike = strike(quote);
            this.premium = premium;
            this.weight = (long) multiplier(quote) * hands;
        }

        /** Profit or loss at expiry for the underlying at s, in tick money. */
        long value(long s) {
            long intrinsic = call ? Math.max(s - strike, 0) : Math.max(strike - s, 0);
            // Example: a bought call with strike 2500, premium 100 and weight 10000, at s 2800,
            // has intrinsic 300 and gives (300 - 100) x 10000 = 2,000,000 tick money; the same
            // call sold gives -2,000,000.
            return sign * (intrinsic - premium) * weight;
        }

        /** d value / d s above every strike. */
        long slopeAbove() {
            // A put's intrinsic value is flat above its strike, so only calls add slope; summing
            // both legs gives the payoff's slope beyond the highest strike.
            return call ? sign * weight : 0;
        }
    }

    /**
     * The expiry payoff of two options held together (left and right leg), hands lots each:
     * break-evens, maximum profit and loss, and the chart. Both legs are taken to share the
     * left quote's decimals.
     */
    public static PolicyData buildTwoLeg(QuoteInfo left, boolean leftCall, boolean leftBuy, int leftPrice,
                                         QuoteInfo right, boolean rightCall, boolean rightBuy, int rightPrice, int hands) {
        // Only the left leg's decimals are read; every text and the money conversion use them.
        int dec = left.priceDecimals;
        Leg a = new Leg(left, leftCall, leftBuy, leftPrice, hands);
        Leg b = new Leg(right, rightCall, rightBuy, rightPrice, hands);
        long lowK = Math.min(a.strike, b.strike);
        long highK = Math.max(a.strike, b.strike);
        // A positive slope means profit grows without bound as the price rises, a negative one
        // means loss does, and 0 means the payoff is flat above highK.
        long slope = a.slopeAbove() + b.slopeAbove();

        // The payoff is linear between 0, the strikes and infinity.
        List<Long> xs = new ArrayList<Long>();
        // 0 always starts the list; a zero strike or a repeated strike is not added again, so xs
        // holds one to three prices in ascending order.
        xs.add(0L);
        if (lowK > 0) {
            xs.add(lowK);
        }
        if (highK > lowK) {
            xs.add(highK);
        }
        // Between these prices the payoff is a straight line, so over [0, highK] its extremes fall
        // on them; an unbounded side is replaced by 无限 afterwards, using slope.
        long max = Long.MIN_VALUE;
        long min = Long.MAX_VALUE;
        for (long x : xs) {
            long v = a.value(x) + b.value(x);
            max = Math.max(max, v);
            min = Math.min(min, v);
        }

        // Break-evens: sign changes on each segment, and beyond the last strike.
        List<Long> breakEvens = new ArrayList<Long>();
        for (int i = 0; i < xs.size(); i++) {
            long x0 = xs.get(i);
            long f0 = a.value(x0) + b.value(x0);
            // A vertex lying exactly on zero counts as a break-even; price 0 itself does not.
            if (f0 == 0 && x0 > 0) {
                addBreakEven(breakEvens, x0);
            }
            if (i + 1 < xs.size()) {
                long x1 = xs.get(i + 1);
                long f1 = a.value(x1) + b.value(x1);
                if ((f0 < 0 && f1 > 0) || (f0 > 0 && f1 < 0)) {
                    // Linear interpolation: x0 1000, x1 2000, f0 -300 and f1 100 give 1000 + 1000
                    // x -300 / -400 = 1750.
                    addBreakEven(breakEvens, x0 + Math.round((double) (x1 - x0) * f0 / (f0 - f1)));
                }
            } else if ((f0 < 0 && slope > 0) || (f0 > 0 && slope < 0)) {
                // Beyond the last price the payoff is f0 + slope x (x - x0), which crosses zero at
                // x0 - f0 / slope; f0 -500000 with slope 10000 gives 50 ticks above x0. When f0
                // and slope share a sign, or slope is 0, there is no crossing.
                addBreakEven(breakEvens, x0 + Math.round((double) -f0 / slope));
            }
        }

        PolicyData data = new PolicyData();
        // The unbounded side comes from slope alone: a rising payoff has no maximum and a falling
        // one no minimum, so the sampled points bound only the other side.
        data.maxProfitLoss = slope > 0 ? "无限" : NumberFormatter.format(max, dec, 2);
        data.minProfitLoss = slope < 0 ? "无限" : NumberFormatter.format(min, dec, 2);
        // addBreakEven caps the list at two; they arrive in ascending order because xs is scanned
        // from the left.
        if (breakEvens.size() > 0) {
            data.breakEven1Price = breakEvens.get(0);
            data.breakEven1 = NumberFormatter.format(breakEvens.get(0), dec, dec);
        }
        if (breakEvens.size() > 1) {
            data.breakEven2Price = breakEvens.get(1);
            data.breakEven2 = NumberFormatter.format(breakEvens.get(1), dec, dec);
        }

        // Price axis: the strikes and break-evens, with half their span on either side.
        long lo = lowK;
        long hi = highK;
        for (long be : breakEvens) {
            lo = Math.min(lo, be);
            hi = Math.max(hi, be);
        }
        long span = hi - lo;
        // A single strike with no other break-even leaves span 0. A fifth of the strike, at least
        // 10 ticks, is used instead, so that maxX > minX and the view draws.
        if (span <= 0) {
            span = Math.max(lowK / 5, 10);
        }
        // The axis never starts below price 0.
        long minX = Math.max(0, lo - span / 2);
        long maxX = hi + span / 2;
        data.minPrice = minX;
        data.maxPrice = maxX;

        double unit = Math.pow(10, dec);
        // The plotted line is the axis ends plus any strike strictly between them; that is enough,
        // because the payoff is straight in between.
        List<Long> line = new ArrayList<Long>();
        line.add(minX);
        for (long x : xs) {
            if (x > minX && x < maxX) {
                line.add(x);
            }
        }
        line.add(maxX);
        float top = 0;
        float bottom = 0;
        for (long x : line) {
            // Dividing by 10^dec turns tick money into money, so y is in money while x stays in
            // ticks.
            float v = (float) ((a.value(x) + b.value(x)) / unit);
            data.pointList.add(new PointF(x, v));
            // top and bottom start at 0, so the zero line always lies inside the value range.
            top = Math.max(top, v);
            bottom = Math.min(bottom, v);
        }
        // Since top is at least 0 and bottom at most 0, they are equal only when every value is 0;
        // ±1 then keeps valueRange positive.
        if (top == bottom) {
            top = 1;
            bottom = -1;
        }
        float height = top - bottom;
        // The height plus a 20% margin above and below; zeroOffset is the money distance from the
        // top edge down to zero.
        data.valueRange = height * 1.4f;
        data.zeroOffset = top + height * 0.2f;

        // The lower strike is always drawn and labelled, the upper one only when it differs;
        // buildTwoLeg adds no markPrices.
        data.lineList.add((float) lowK);
        data.downPrices.add(new PolicyData.Mark(lowK, NumberFormatter.format(lowK, dec, dec)));
        if (highK > lowK) {
            data.lineList.add((float) highK);
            data.upPrices.add(new PolicyData.Mark(highK, NumberFormatter.format(highK, dec, dec)));
        }
        return data;
    }

    /**
     * Drops non-positive prices and duplicates and keeps at most two; anything found after the
     * second is discarded.
     */
    private static void addBreakEven(List<Long> list, long price) {
        if (price > 0 && !list.contains(price) && list.size() < 2) {
            list.add(price);
        }
    }
}
