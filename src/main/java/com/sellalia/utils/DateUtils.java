/*
 * Converts between the app's date forms: Calendar for arithmetic, SimpleDateFormat patterns for
 * text, and plain integer arithmetic for yyyyMMdd and HHmmss ints. parseDate is the common entry
 * point for text, and getDaysBetween and getRemainDays build on it to count calendar days. Every
 * formatter is created per call with Locale.CHINA, so no formatter instance is shared between
 * threads.
 */
package com.sellalia.utils;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.CellValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as the app sends them: texts such as "20240131" (yyyyMMdd), ints such as 20240131, and
 * times of day as ints HHmmss (93015 is 09:30:15).
 */
public class DateUtils {
    private DateUtils() {
    }

    /** Today as yyyyMMdd. */
    public static String getToday() {
        return format(Calendar.getInstance(), "yyyyMMdd");
    }

    /** The day n months before today, in the pattern fmt (the day of month is kept where the month has it). */
    public static String getDateBeforeMonths(int n, String fmt) {
        Calendar c = Calendar.getInstance();
        // Calendar clamps a missing day: March 31 minus one month gives the last day of February.
        c.add(Calendar.MONTH, -n);
        return format(c, fmt);
    }

    /** The day n days before today, in the pattern fmt. */
    public static String getPastDate(int n, String fmt) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -n);
        return format(c, fmt);
    }

    /** The text date s read with the pattern in and written with the pattern out; s itself when it does not parse. */
    public static String formatDate(String s, String in, String out) {
        Calendar c = parseDate(s, in);
        return c == null ? s : format(c, out);
    }

    /** An int date yyyyMMdd as "yyyy-MM-dd" (yyyyMM as "yyyy-MM"); other numbers as they are. */
    public static String formatDate(int date) {
        if (date >= 10000000 && date <= 99999999) {
            // Eight digits split by division: 20240131 gives 2024, 01 and 31.
            return (date / 10000) + "-" + twoDigits(date / 100 % 100) + "-" + twoDigits(date % 100);
        }
        if (date >= 100000 && date <= 999999) {
            // Six digits are read as year and month: 202401 gives "2024-01".
            return (date / 100) + "-" + twoDigits(date % 100);
        }
        return String.valueOf(date);
    }

    /** The text date s read with the pattern fmt, at midnight; null when it does not parse. */
    public static Calendar parseDate(String s, String fmt) {
        if (s == null) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat(fmt, Locale.CHINA);
        // Non-lenient parsing rejects dates such as "20240230" instead of rolling them into March.
        f.setLenient(false);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(s.trim()));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    /** Days from the yyyyMMdd date {@code from} to the yyyyMMdd date {@code to}: to - from, negative when to is earlier; 0 when either does not parse. */
    public static int getDaysBetween(String to, String from) {
        Calendar a = parseDate(to, "yyyyMMdd");
        Calendar b = parseDate(from, "yyyyMMdd");
        if (a == null || b == null) {
            return 0;
        }
        // Both dates are rebuilt as UTC midnights, so a daylight-saving change between them cannot
        // leave a partial day; "20240301" minus "20240228" gives 2 in a leap year.
        long ms = utcMidnight(a) - utcMidnight(b);
        return (int) (ms / (24L * 3600 * 1000));
    }

    /** The days left until the int date yyyyMMdd as a cell "N天" (0 once it has passed). */
    public static CellValue getRemainDays(Context context, int expireDate) {
        // A past date gives a negative count that clamps to 0, and an unparseable date also gives
        // 0.
        int days = Math.max(getDaysBetween(String.valueOf(expireDate), getToday()), 0);
        CellValue cell = new CellValue(days + "天", context.getResources().getColor(R.color.utils_remain_days));
        cell.bgColor = -1;
        return cell;
    }

    /** n with at least two digits: 3 is "03". */
    public static String twoDigits(int n) {
        // Negative numbers are not padded: -3 stays "-3".
        return n >= 0 && n < 10 ? "0" + n : String.valueOf(n);
    }

    /** A time HHmmss as "HH:mm:ss". */
    public static String formatTime(int time) {
        // Division picks out the fields: 93015 gives 9, 30 and 15, shown as "09:30:15".
        return twoDigits(time / 10000) + ":" + twoDigits(time / 100 % 100) + ":" + twoDigits(time % 100);
    }

    /** A time HHmmss as "HH:mm". */
    public static String formatShortTime(int time) {
        // Seconds are dropped, not rounded: 93059 gives "09:30".
        return twoDigits(time / 10000) + ":" + twoDigits(time / 100 % 100);
    }

    private static String format(Calendar c, String fmt) {
        return new SimpleDateFormat(fmt, Locale.CHINA).format(c.getTime());
    }

    private static long utcMidnight(Calendar c) {
        Calendar u = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        // clear resets every field including the time, so only year, month and day set the
        // instant.
        u.clear();
        u.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return u.getTimeInMillis();
    }
}
