/*
 * Pins DateUtils on dates written as yyyyMMdd text and on dates and times packed into integers.
 * getDaysBetween subtracts the second date from the first, so a later first date gives a positive
 * count, and unparsable text gives 0 rather than an exception. The today-based checks compare
 * against Calendar at run time, so they hold on any day.
 */
package com.sellalia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Date arithmetic and the date and time texts. */
public class DateUtilsTest {
    @Test
    public void countsDaysAcrossMonthsYearsAndLeapDays() {
        // 2024 is a leap year, so 29 February lies between; in 2023 the same gap back to 27
        // February is 2 days.
        assertEquals(1, DateUtils.getDaysBetween("20240301", "20240229"));
        assertEquals(2, DateUtils.getDaysBetween("20230301", "20230227"));
        assertEquals(366, DateUtils.getDaysBetween("20250101", "20240101"));
        assertEquals(-31, DateUtils.getDaysBetween("20240101", "20240201"));
        assertEquals(0, DateUtils.getDaysBetween("bad", "20240101"));
    }

    @Test
    public void goesBackFromToday() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Calendar c = Calendar.getInstance();
        assertEquals(f.format(c.getTime()), DateUtils.getToday());
        c.add(Calendar.DAY_OF_MONTH, -7);
        assertEquals(f.format(c.getTime()), DateUtils.getPastDate(7, "yyyyMMdd"));
        assertEquals(7, DateUtils.getDaysBetween(DateUtils.getToday(), DateUtils.getPastDate(7, "yyyyMMdd")));
        Calendar m = Calendar.getInstance();
        m.add(Calendar.MONTH, -3);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(m.getTime()), DateUtils.getDateBeforeMonths(3, "yyyy/MM/dd"));
    }

    @Test
    public void writesDatesAndTimes() {
        assertEquals("2024年01月31日", DateUtils.formatDate("20240131", "yyyyMMdd", "yyyy年MM月dd日"));
        assertEquals("2024/01/31", DateUtils.formatDate("2024年01月31日", "yyyy年MM月dd日", "yyyy/MM/dd"));
        // Text that does not parse comes back unchanged from formatDate. parseDate gives null for
        // month 13, so parsing is not lenient.
        assertEquals("x", DateUtils.formatDate("x", "yyyyMMdd", "yyyy/MM/dd"));
        assertNull(DateUtils.parseDate("20241301", "yyyyMMdd"));
        // The int overload picks the form by digit count: eight digits give yyyy-MM-dd and six
        // give yyyy-MM. In 93005 the lost leading zero comes back as 09:30:05.
        assertEquals("2024-01-31", DateUtils.formatDate(20240131));
        assertEquals("2024-06", DateUtils.formatDate(202406));
        assertEquals("09:30:05", DateUtils.formatTime(93005));
        assertEquals("14:57", DateUtils.formatShortTime(145700));
        assertEquals("03", DateUtils.twoDigits(3));
    }
}
