/*
 * Computes indicator series from K-line closes. movingAverage builds new points over a window of
 * bars. The two smooth overloads rewrite an array in place, where each value depends on the one
 * already rewritten before it.
 */
package com.sellalia.utils;

import com.sellalia.common.bean.KLine;
import com.sellalia.common.bean.MaPoint;

import java.util.ArrayList;
import java.util.List;

/** Moving averages and smoothing for the K-line indicators. */
public class IndicatorUtils {
    private IndicatorUtils() {
    }

    /**
     * The n-day average close for each of count bars from start. A bar with fewer than n bars up
     * to it gets an invalid point (valid = false).
     */
    public static List<MaPoint> movingAverage(List<KLine> klines, int n, int start, int count) {
        List<MaPoint> points = new ArrayList<>();
        // The range is clipped to the list: start 95 with count 10 on 100 bars yields points for
        // bars 95 to 99 only.
        int end = Math.min(start + count, klines.size());
        for (int i = Math.max(start, 0); i < end; i++) {
            MaPoint p = new MaPoint();
            // With n 5, bars 0 to 3 stay invalid and bar 4 is the first average, of bars 0 to 4.
            if (n > 0 && i + 1 >= n) {
                long sum = 0;
                for (int k = i - n + 1; k <= i; k++) {
                    sum += klines.get(k).close;
                }
                // The average is truncated toward zero by integer division, not rounded.
                p.value = (int) (sum / n);
                p.valid = true;
            }
            points.add(p);
        }
        return points;
    }

    /** In place, the exponential moving average of n over the first total values: y = (2x + (n-1)y') / (n+1). */
    public static void smooth(int[] values, int total, int n) {
        for (int i = 1; i < Math.min(total, values.length); i++) {
            // values[i-1] was already smoothed in the previous pass, which is what makes this
            // exponential. The long arithmetic keeps 2x plus (n-1)y' from overflowing int before
            // the division.
            values[i] = (int) ((2L * values[i] + (long) (n - 1) * values[i - 1]) / (n + 1));
        }
    }

    /** In place, the weighted average SMA(x, n, w) over the first total values: y = (w*x + (n-w)*y') / n. */
    public static void smooth(long[] values, int total, int n, int w) {
        if (n <= 0) {
            return;
        }
        for (int i = 1; i < Math.min(total, values.length); i++) {
            values[i] = (w * values[i] + (long) (n - w) * values[i - 1]) / n;
        }
    }
}
