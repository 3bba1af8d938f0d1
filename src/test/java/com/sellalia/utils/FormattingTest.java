/*
 * Pins the text helpers the quote and trade screens use. These cover comma-separated config fields
 * counted from 1 and integer prices whose second argument is the number of implied decimals. They
 * also cover one-tick price steps and the colouring of cells against a reference price. The plain
 * Application config means no app startup runs, while the colour resources still load.
 */
package com.sellalia.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.CellValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Field splitting, price and number formatting, price stepping and volume shortening. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FormattingTest {
    @Test
    public void splitsConfigFields() {
        String item = "可用资金,0,31:2";
        assertEquals("可用资金", PriceFormatter.getField(item, 1, ','));
        // Field indexes start at 1. A field past the end, or an empty one between two commas,
        // gives an empty string, not null.
        assertEquals("", PriceFormatter.getField(item, 4, ','));
        assertEquals("", PriceFormatter.getField("a,,c", 2, ','));
        // The calls chain: field 3 is 31:2, whose first colon field is 31. A field that is not a
        // number reads as 0.
        assertEquals(31, PriceFormatter.getIntField(PriceFormatter.getField(item, 3, ','), 1, ':'));
        assertEquals(0, PriceFormatter.getIntField(item, 1, ','));
        assertEquals(-1, PriceFormatter.getIntFieldOrDefault("a,b", 3, ',', -1));
        // getIntValue finds the key before '=' among the ',' fields. The value ends at the next
        // ',', so the pipe text stays inside addr1.
        assertEquals(1, PriceFormatter.getIntValue("type=1,addr1=h:1|行情", "type", '=', ','));
        assertEquals("", PriceFormatter.getValue("type=1", "addr1", '=', ','));
    }

    @Test
    public void formatsScaledIntegers() {
        assertEquals("12.345", NumberFormatter.format(12345, 3, 3));
        // 12345 with 3 implied decimals is 12.345; shown with 2 decimals it rounds to 12.35. -10
        // becomes -0.010 with its sign kept.
        assertEquals("12.35", NumberFormatter.format(12345, 3, 2));
        assertEquals("-0.010", NumberFormatter.format(-10, 3, 3));
        assertEquals("0.001", NumberFormatter.format(1, 3, 3));
        assertEquals("123", NumberFormatter.format(123, 0, 0));
        assertEquals("2", NumberFormatter.format("2.00"));
        assertEquals("1500.00", NumberFormatter.divide("3000", "2", 2));
        assertEquals("3000.00", NumberFormatter.multiply("1500.00", "2", 2));
        assertEquals("2", NumberFormatter.min("2", "3"));
        // 1.2345 times 10^3 is 1234.5, which rounds to 1235.
        assertEquals(1235, NumberFormatter.toPriceUnits(1.2345f, 3));
        // 12345 with unit 1 becomes 1.23万 and 234567890 becomes 2.35亿. 12345 with unit 100 gives
        // 123 and stays plain.
        assertEquals("1.23万", AmountFormatter.formatVolume(12345, 1));
        assertEquals("2.35亿", AmountFormatter.formatVolume(234567890L, 1));
        assertEquals("123", AmountFormatter.formatVolume(12345, 100));
        // 52 over 10000 is 0.0052, shown as 0.52%.
        assertEquals("0.52%", PriceFormatter.formatTurnover(52, 10000));
    }

    @Test
    public void stepsPricesByOneTick() {
        assertEquals("0.124", NumberFormatter.increase("0.123", 3));
        assertEquals("0.122", NumberFormatter.decrease("0.123", 3));
        // Stepping carries across the decimal point. Decreasing 0.000 stays at 0.000 instead of
        // going negative. 10 is padded to two decimals before 0.01 is added.
        assertEquals("1.000", NumberFormatter.increase("0.999", 3));
        assertEquals("0.000", NumberFormatter.decrease("0.000", 3));
        assertEquals("10.01", NumberFormatter.increase("10", 2));
    }

    @Test
    public void colorsCellsAgainstTheReference() {
        Context context = RuntimeEnvironment.getApplication();
        int up = context.getResources().getColor(R.color.utils_price_up);
        int down = context.getResources().getColor(R.color.utils_price_down);
        int flat = context.getResources().getColor(R.color.utils_price_flat);

        // 1250 against the 1200 reference is up and 1100 is down; a price of 0 shows as --.
        CellValue above = PriceFormatter.formatPrice(context, 1250, 1200, 3, 3);
        assertEquals("1.250", above.text);
        assertEquals(up, above.color);
        assertEquals(PriceFormatter.TREND_UP, above.trend);
        assertEquals(down, PriceFormatter.formatPrice(context, 1100, 1200, 3, 3).color);
        assertEquals("--", PriceFormatter.formatPrice(context, 0, 1200, 3, 3).text);

        CellValue rate = PriceFormatter.getValueCell(context, -123, 2, 2, true);
        assertEquals("-1.23", rate.text);
        assertEquals(down, rate.color);
        // The last argument decides whether the sign sets the colour; with false, 5000 stays flat.
        assertEquals(flat, PriceFormatter.getValueCell(context, 5000, 4, 3, false).color);
        assertEquals("0.050", PriceFormatter.getChangeCell(context, 1250, 1200, 3, 3).text);
        // (1250 − 1200) / 1200 is 4.1666…%, which rounds to 4.17%.
        assertEquals("4.17%", PriceFormatter.getRangeCell(context, 1250, 1200).text);
        // For LAST, getSortType gives 3 with the ASCENDING bit set on top.
        assertEquals(3 | FileFormatter.ASCENDING, FileFormatter.getSortType(FileFormatter.LAST, true));
    }
}
