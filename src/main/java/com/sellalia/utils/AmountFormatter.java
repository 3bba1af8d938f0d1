/*
 * Turns raw volumes and amounts into compact display text by dividing by a unit first and then
 * scaling by 万 or 亿 in shorten.
 */
package com.sellalia.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Volumes and amounts as short Chinese texts: 12345 is "1.23万", 234567890 is "2.35亿". */
public class AmountFormatter {
    private AmountFormatter() {
    }

    /** value / unit (unit 0 counts as 1), shortened with 万 or 亿 from ten thousand on. */
    public static String formatVolume(long value, int unit) {
        // Integer division drops the remainder before shortening: 12399 with unit 100 gives 123.
        return shorten(BigDecimal.valueOf(value / (unit == 0 ? 1 : unit)));
    }

    /** A decimal text divided by unit and shortened as {@link #formatVolume}; text that is not a number shows as it is. */
    public static String formatVolume(String value, int unit) {
        try {
            BigDecimal d = new BigDecimal(value.trim());
            // Units 0 and 1 leave the value untouched; other units divide to two places, rounding
            // half up.
            if (unit != 0 && unit != 1) {
                d = d.divide(BigDecimal.valueOf(unit), 2, RoundingMode.HALF_UP);
            }
            return shorten(d);
        } catch (RuntimeException e) {
            return value;
        }
    }

    private static String shorten(BigDecimal d) {
        BigDecimal abs = d.abs();
        // The thresholds compare the absolute value, so -23456 also becomes "-2.35万".
        if (abs.compareTo(BigDecimal.valueOf(100000000L)) >= 0) {
            return d.divide(BigDecimal.valueOf(100000000L), 2, RoundingMode.HALF_UP).toPlainString() + "亿";
        }
        if (abs.compareTo(BigDecimal.valueOf(10000L)) >= 0) {
            return d.divide(BigDecimal.valueOf(10000L), 2, RoundingMode.HALF_UP).toPlainString() + "万";
        }
        // Whole numbers lose their decimals ("500.00" shows as "500"), while "12.50" keeps its
        // trailing zero.
        return d.stripTrailingZeros().scale() <= 0 ? d.setScale(0, RoundingMode.DOWN).toPlainString() : d.toPlainString();
    }
}
