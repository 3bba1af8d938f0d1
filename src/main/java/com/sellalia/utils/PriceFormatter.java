/*
 * Splits delimited config strings, formats scaled integer prices as text with BigDecimal, and
 * wraps them in CellValue objects. Each cell's colour and trend follow a comparison with a
 * reference or with the sign. Every cell comes from the private cell helper, which sets the trend
 * and starts the background at -1. Colours are read from resources on each call through colorOf
 * and flatColor. The byte helpers read NUL-terminated text from fixed-width record fields and zero
 * ranges of arrays.
 */
package com.sellalia.utils;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.CellValue;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Field splitting of the app's config strings, the coloured cells of quote screens, and the
 * byte helpers of the record tables.
 *
 * Config values are lists such as "名称,类型,21:0" (fields are 1-based). Prices travel as integers
 * with a number of decimals: 12345 with 3 decimals is 12.345.
 */
public class PriceFormatter {
    /** CellValue.trend of a value above its reference. */
    public static final int TREND_UP = 0;
    /** CellValue.trend of a value equal to its reference (or with no reference). */
    public static final int TREND_FLAT = -1;
    /** CellValue.trend of a value below its reference. */
    public static final int TREND_DOWN = -2;
    /** Text shown for a price that is not there (0). */
    public static final String NO_VALUE = "--";

    private PriceFormatter() {
    }

    // ---------------------------------------------------------------- field splitting

    /**
     * Field {@code index} (1-based) of {@code s} split at {@code sep}; "" when s is null or has
     * fewer fields. "a,,c" has the empty field 2. The field is not trimmed.
     */
    public static String getField(String s, int index, char sep) {
        if (s == null || index < 1) {
            return "";
        }
        int start = 0;
        // Each pass skips one separator: getField("名称,类型,21:0", 3, ',') moves past two commas and
        // returns "21:0". A missing separator means the field does not exist.
        for (int i = 1; i < index; i++) {
            int next = s.indexOf(sep, start);
            if (next < 0) {
                return "";
            }
            start = next + 1;
        }
        int end = s.indexOf(sep, start);
        // The last field runs to the end of the string, so a trailing separator makes an empty
        // final field.
        return end < 0 ? s.substring(start) : s.substring(start, end);
    }

    /** Field {@code index} as an int; 0 when it is missing or not a number. */
    public static int getIntField(String s, int index, char sep) {
        return getIntFieldOrDefault(s, index, sep, 0);
    }

    /** Field {@code index} as an int; {@code def} when it is missing or not a number. */
    public static int getIntFieldOrDefault(String s, int index, char sep, int def) {
        return parseInt(getField(s, index, sep), def);
    }

    /**
     * Value of {@code key} in a list of "key=value" items: getValue("type=1,addr1=h:1|x", "addr1",
     * '=', ',') is "h:1|x". "" when the key is absent.
     */
    public static String getValue(String s, String key, char eq, char sep) {
        if (s == null || key == null) {
            return "";
        }
        int start = 0;
        // The <= bound lets the loop visit the empty item after a trailing separator. The break
        // below ends the loop once the last item is read.
        while (start <= s.length()) {
            int end = s.indexOf(sep, start);
            String item = end < 0 ? s.substring(start) : s.substring(start, end);
            int at = item.indexOf(eq);
            // Keys are compared after trimming, and the first matching item wins. The value is
            // split off at the first eq only, so it may itself contain eq. Items with no eq are
            // skipped.
            if (at >= 0 && item.substring(0, at).trim().equals(key)) {
                return item.substring(at + 1).trim();
            }
            if (end < 0) {
                break;
            }
            start = end + 1;
        }
        return "";
    }

    /** getValue as an int; 0 when absent or not a number. */
    public static int getIntValue(String s, String key, char eq, char sep) {
        return parseInt(getValue(s, key, eq, sep), 0);
    }

    private static int parseInt(String text, int def) {
        if (text == null) {
            return def;
        }
        // Trimming lets " 21 " parse as 21. Blank or non-numeric text returns def instead of
        // throwing.
        text = text.trim();
        if (text.length() == 0) {
            return def;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Number of characters of s, 0 for null. */
    public static int getLength(String s) {
        return s == null ? 0 : s.length();
    }

    // ---------------------------------------------------------------- numbers as text

    /** value / 10^dec written with showDec decimals (half up). */
    static String formatNumber(long value, int dec, int showDec) {
        if (showDec < 0) {
            showDec = 0;
        }
        // valueOf(value, dec) places the decimal point without floating arithmetic: (12345, 3) is
        // 12.345, and showDec 2 gives "12.35". Negatives round away from zero, so -12345 gives
        // "-12.35". A negative dec counts as 0.
        return BigDecimal.valueOf(value, Math.max(dec, 0)).setScale(showDec, RoundingMode.HALF_UP).toPlainString();
    }

    // ---------------------------------------------------------------- coloured cells

    /**
     * A price cell: value / 10^dec with showDec decimals, coloured against {@code ref} (red above,
     * green below, flat otherwise). A price of 0 shows "--".
     */
    public static CellValue formatPrice(Context context, long value, long ref, int dec, int showDec) {
        // A zero price means none, so it shows "--" whatever the reference.
        if (value == 0) {
            return cell(NO_VALUE, flatColor(context), TREND_FLAT);
        }
        // With ref 1000, a value of 1010 is up and 990 is down. With ref 0, every value is flat.
        int trend = ref == 0 || value == ref ? TREND_FLAT : (value > ref ? TREND_UP : TREND_DOWN);
        return cell(formatNumber(value, dec, showDec), colorOf(context, trend), trend);
    }

    /**
     * A signed value (a change, a rate, a greek): value / 10^dec with showDec decimals, coloured
     * by its sign when {@code colored}, in the flat colour otherwise.
     */
    public static CellValue getValueCell(Context context, long value, int dec, int showDec, boolean colored) {
        // Unlike formatPrice, zero is not hidden: 0 with showDec 2 prints "0.00" in the flat
        // colour.
        int trend = value > 0 ? TREND_UP : (value < 0 ? TREND_DOWN : TREND_FLAT);
        int color = colored ? colorOf(context, trend) : flatColor(context);
        return cell(formatNumber(value, dec, showDec), color, trend);
    }

    /** The change value - ref as a signed cell; "--" when either is 0. */
    public static CellValue getChangeCell(Context context, long value, long ref, int dec, int showDec) {
        if (value == 0 || ref == 0) {
            return cell(NO_VALUE, flatColor(context), TREND_FLAT);
        }
        // value 1010 against ref 1000 with dec 2 gives "0.10" in the up colour.
        return getValueCell(context, value - ref, dec, showDec, true);
    }

    /** The change of value against ref in percent, two decimals and "%"; "--" when either is 0. */
    public static CellValue getRangeCell(Context context, long value, long ref) {
        if (value == 0 || ref == 0) {
            return cell(NO_VALUE, flatColor(context), TREND_FLAT);
        }
        // The difference is multiplied by 100 before dividing so that two decimals survive: 1010
        // against 1000 gives "1.00%". BigDecimal keeps the product from overflowing a long.
        BigDecimal pct = BigDecimal.valueOf(value - ref).multiply(BigDecimal.valueOf(100))
                .divide(BigDecimal.valueOf(ref), 2, RoundingMode.HALF_UP);
        // The trend comes from the rounded figure, so 100001 against 100000 (0.001%) shows "0.00%"
        // as flat.
        int trend = pct.signum() > 0 ? TREND_UP : (pct.signum() < 0 ? TREND_DOWN : TREND_FLAT);
        return cell(pct.toPlainString() + "%", colorOf(context, trend), trend);
    }

    /** A ratio given in percent (委比, 振幅): the signed cell with "%" added. */
    public static CellValue getRatioCell(Context context, long value, int dec, int showDec) {
        CellValue cell = getValueCell(context, value, dec, showDec, true);
        cell.text = cell.text + "%";
        return cell;
    }

    /**
     * The strike cell in the middle of the T quote: the strike with its decimals, on the
     * highlight background when markType is 'H' (the strike at the money). unit is not shown.
     */
    public static CellValue buildTitleCell(Context context, long strike, int markType, int dec, int unit) {
        CellValue cell = cell(formatNumber(strike, dec, dec), flatColor(context), TREND_FLAT);
        // markType is compared with the char 'H', so callers pass the character code.
        cell.bgColor = context.getResources().getColor(markType == 'H'
                ? R.color.utils_strike_atm_bg : R.color.utils_strike_bg);
        // The at-the-money row is the one OptionChainAdapter selects first.
        cell.defaultSelected = markType == 'H';
        return cell;
    }

    /** Turnover volume / floatShares in percent with two decimals and "%"; "--" without shares. */
    public static String formatTurnover(long volume, long floatShares) {
        if (floatShares <= 0) {
            return NO_VALUE;
        }
        // Volume 12345 over 1000000 shares gives 1.2345, rounded half up to "1.23%".
        return BigDecimal.valueOf(volume).multiply(BigDecimal.valueOf(100))
                .divide(BigDecimal.valueOf(floatShares), 2, RoundingMode.HALF_UP).toPlainString() + "%";
    }

    /**
     * Both tables are read with the same index, so a state added to one must be added to the other
     * at the same position.
     */
    private static final String[] STATUS_TEXT = {"正常交易", "停牌", "集合竞价", "连续竞价", "休市", "闭市", "熔断"};
    private static final String[] STATUS_DETAIL = {"09:30-15:00", "全天", "09:15-09:25", "09:30-14:57", "11:30-13:00", "15:00后", "临时停牌"};

    /** Name of a trading state code (0 normal, 1 halted, 2 call auction, 3 continuous, 4 break, 5 closed, 6 circuit breaker). */
    public static String getStatusText(int state) {
        // Unknown states show "--", while getStatusDetail returns "" for them.
        return state >= 0 && state < STATUS_TEXT.length ? STATUS_TEXT[state] : NO_VALUE;
    }

    /** The time window that goes with a trading state code. */
    public static String getStatusDetail(int state) {
        return state >= 0 && state < STATUS_DETAIL.length ? STATUS_DETAIL[state] : "";
    }

    private static CellValue cell(String text, int color, int trend) {
        CellValue cell = new CellValue(text, color);
        cell.trend = trend;
        // Every cell starts with bgColor -1; within these files only buildTitleCell sets a real
        // background.
        cell.bgColor = -1;
        return cell;
    }

    static int colorOf(Context context, int trend) {
        if (trend == TREND_UP) {
            return context.getResources().getColor(R.color.utils_price_up);
        }
        if (trend == TREND_DOWN) {
            return context.getResources().getColor(R.color.utils_price_down);
        }
        return flatColor(context);
    }

    static int flatColor(Context context) {
        return context.getResources().getColor(R.color.utils_price_flat);
    }

    // ---------------------------------------------------------------- byte helpers of the tables

    /** Text of len bytes from off, cut at the first NUL, in the platform charset. */
    public static String bytesToString(byte[] b, int off, int len) {
        // A null array or a non-positive length gives "" before any index is touched.
        if (b == null || len <= 0) {
            return "";
        }
        return new String(b, off, findStringLength(b, off, len));
    }

    /** Length of the NUL-terminated text at off, at most max bytes (and never past the array). */
    public static int findStringLength(byte[] b, int off, int max) {
        // limit stops at the array end: off 4 with max 8 on a 10-byte array scans bytes 4 to 9
        // only. A negative max scans nothing.
        int limit = Math.min(b.length, off + Math.max(max, 0));
        int i = off;
        while (i < limit && b[i] != 0) {
            i++;
        }
        return i - off;
    }

    /** Sets len bytes from off to 0. */
    public static void fill(byte[] b, int off, int len) {
        // Arrays.fill throws when off + len runs past the array or len is negative, so the range
        // must lie inside b.
        java.util.Arrays.fill(b, off, off + len, (byte) 0);
    }

    /** Sets len ints from off to 0. */
    public static void fill(int[] b, int off, int len) {
        java.util.Arrays.fill(b, off, off + len, 0);
    }
}
