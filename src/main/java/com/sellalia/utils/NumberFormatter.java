/*
 * Formats and steps prices held as scaled integers or decimal texts, using BigDecimal so that no
 * binary rounding reaches the text. The long formatters delegate to PriceFormatter.formatNumber.
 * The text arithmetic parses its operands through num, so bad input counts as zero. The chart
 * helpers derive label spacing and step counts from int ranges.
 */
package com.sellalia.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Integer prices as text, price stepping, decimal arithmetic on texts, and the scale helpers of
 * the charts. A price travels as an integer with a number of decimals: 12345 with 3 decimals is
 * 12.345.
 */
public class NumberFormatter {
    private NumberFormatter() {
    }

    /** value / 10^dec written with showDec decimals, rounded half up: format(12345, 3, 2) is "12.35". */
    public static String format(long value, int dec, int showDec) {
        return PriceFormatter.formatNumber(value, dec, showDec);
    }

    /** A decimal text without trailing zeros: "2.00" is "2"; text that is not a number gives "0". */
    public static String format(String value) {
        // A null value throws inside the try and is caught too, giving "0". toPlainString keeps
        // "1200" from printing as "1.2E+3" after stripping.
        try {
            BigDecimal d = new BigDecimal(value.trim()).stripTrailingZeros();
            return d.signum() == 0 ? "0" : d.toPlainString();
        } catch (RuntimeException e) {
            return "0";
        }
    }

    /** value / 10^dec as a double, rounded to showDec decimals. */
    public static double toDouble(long value, int dec, int showDec) {
        return new BigDecimal(format(value, dec, showDec)).doubleValue();
    }

    // ---------------------------------------------------------------- stepping

    /** The price text one tick (10^-dec) higher, written with dec decimals. Throws on text that is not a number. */
    public static String increase(String price, int dec) {
        // movePointLeft(dec) on one gives the tick: increase("1.2", 2) adds 0.01 and gives "1.21".
        return new BigDecimal(price.trim()).add(BigDecimal.ONE.movePointLeft(dec)).setScale(dec, RoundingMode.HALF_UP).toPlainString();
    }

    /** The price text one tick (10^-dec) lower, never below 0, written with dec decimals. Throws on text that is not a number. */
    public static String decrease(String price, int dec) {
        BigDecimal d = new BigDecimal(price.trim()).subtract(BigDecimal.ONE.movePointLeft(dec));
        // Clamps at zero: decrease("0.00", 2) gives "0.00" rather than "-0.01".
        if (d.signum() < 0) {
            d = BigDecimal.ZERO;
        }
        return d.setScale(dec, RoundingMode.HALF_UP).toPlainString();
    }

    /** A price text as integer units of 10^-dec, rounded half up: toPriceUnits(1.2345f, 3) is 1235. */
    public static int toPriceUnits(float price, int dec) {
        // Float.toString gives the shortest text for the float, so 1.2345f is shifted as 1.2345
        // rather than as its longer binary value.
        return new BigDecimal(Float.toString(price)).movePointRight(dec).setScale(0, RoundingMode.HALF_UP).intValue();
    }

    // ---------------------------------------------------------------- decimal texts

    /** a * b with scale decimals (half up). */
    public static String multiply(String a, String b, int scale) {
        return num(a).multiply(num(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** a / b with scale decimals (half up); "0" with those decimals when b is 0. */
    public static String divide(String a, String b, int scale) {
        BigDecimal divisor = num(b);
        if (divisor.signum() == 0) {
            // The zero result still carries scale decimals: divide("1", "0", 2) is "0.00".
            return BigDecimal.ZERO.setScale(scale).toPlainString();
        }
        return num(a).divide(divisor, scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** a + b with scale decimals (half up). */
    public static String add(String a, String b, int scale) {
        return num(a).add(num(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** a - b, exact. */
    public static String subtract(String a, String b) {
        return num(a).subtract(num(b)).toPlainString();
    }

    /** The smaller of two decimal texts (the text itself). */
    public static String min(String a, String b) {
        // Returns the caller's own string, not a reformatted number, so "1.50" stays "1.50". When
        // the values are equal, both min and max return a.
        return num(a).compareTo(num(b)) <= 0 ? a : b;
    }

    /** The larger of two decimal texts (the text itself). */
    public static String max(String a, String b) {
        return num(a).compareTo(num(b)) >= 0 ? a : b;
    }

    /** A decimal text; null, empty or not a number counts as 0. */
    private static BigDecimal num(String s) {
        if (s == null) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    // ---------------------------------------------------------------- integer helpers

    public static int add(int a, int b) {
        return a + b;
    }

    public static int subtract(int a, int b) {
        return a - b;
    }

    /** a / b, 0 when b is 0. */
    public static int divide(int a, int b) {
        return b == 0 ? 0 : a / b;
    }

    /** a / b, 0 when b is 0. */
    public static long divideLong(long a, int b) {
        return b == 0 ? 0 : a / b;
    }

    // ---------------------------------------------------------------- chart scales

    /**
     * The width of one of {@code steps} label steps covering {@code total}, rounded up to
     * {@code digits} significant digits and at least 1: calcSpacing(3800, 8, 1) is 500.
     */
    public static float calcSpacing(int total, int steps, int digits) {
        if (steps <= 0) {
            steps = 1;
        }
        // raw is the width one step would need. Any total needing at most 1 per step gets the
        // minimum spacing 1.
        double raw = Math.abs((double) total) / steps;
        if (raw <= 1) {
            return 1f;
        }
        // magnitude is the power of ten of the last kept significant digit. For raw 475 with
        // digits 1 it is 2, so unit is 100 and ceil(4.75) times 100 gives 500.
        int magnitude = (int) Math.floor(Math.log10(raw)) + 1 - Math.max(digits, 1);
        double unit = Math.pow(10, magnitude);
        // The tiny subtraction keeps an exact multiple from rounding up a whole unit when floating
        // error leaves raw / unit just above an integer.
        return (float) (Math.ceil(raw / unit - 1e-9) * unit);
    }

    /** How many steps of {@code step} it takes to cover value (rounded up, at least 1). */
    public static int calcLevel(int value, int step) {
        if (step <= 0) {
            return 1;
        }
        // Integer ceiling division on the absolute value: 1001 with step 500 needs 3 steps, and
        // value 0 still returns 1.
        int n = (Math.abs(value) + step - 1) / step;
        return Math.max(n, 1);
    }

    /** The whole step that splits range into n parts (at least 1). */
    public static int calcStep(int range, int n) {
        if (n <= 0) {
            return Math.max(range, 1);
        }
        // Truncates: range 10 in 3 parts gives step 3, and a range smaller than n still gives 1.
        return Math.max(range / n, 1);
    }

    /** value / 10^dec rounded to showDec decimals, as a float. */
    public static float roundAmount(long value, int dec, int showDec) {
        return (float) toDouble(value, dec, showDec);
    }

    /** value / divisor rounded to the nearest int. */
    public static int scaleToInt(long value, double divisor) {
        // Math.round rounds half up before narrowing to int: 250 / 100.0 is 2.5 and gives 3.
        return (int) Math.round(value / divisor);
    }
}
