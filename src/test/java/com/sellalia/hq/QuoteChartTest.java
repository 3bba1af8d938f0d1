/*
 * Opens the full-screen chart for 510050 with the extras the chart pages pass, then waits for the
 * minute trend and the trade list. It switches the lower panel to trades and checks them against
 * the last price, then checks the day, week and 30-minute K-lines. All of these steps run in one
 * test because each reads state the earlier ones left. The day bars' close is kept for the week
 * check, the trend's point count sets the expected number of 30-minute bars, and the last bar
 * built is reused for the single-bar case.
 */
package com.sellalia.hq;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.KLine;
import com.sellalia.common.bean.KLineData;
import com.sellalia.common.bean.TrendData;
import com.sellalia.common.view.KLineFrameLayout;
import com.sellalia.common.view.KLineView;
import com.sellalia.common.view.TrendLayout;
import com.sellalia.common.view.TrendView;
import com.sellalia.hq.activity.LandscapeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The full-screen chart (LandscapeActivity, as the trend and K-line pages open it) against the
 * hq stand-in: the minute trend with its latest trades, then the day, week and 30-minute K-lines.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteChartTest {
    /**
     * The rule from TestApp wraps the test, so it starts nothing itself.
     */
    @Rule
    public final TestRule run = started();

    /**
     * Reads TrendView's private trendData field by reflection and returns 0 while it is still
     * null, so the count can be polled in await.
     */
    private static int trendPoints(TrendLayout layout) throws Exception {
        TrendView view = (TrendView) layout.getChildAt(0);
        Field f = TrendView.class.getDeclaredField("trendData");
        f.setAccessible(true);
        TrendData data = (TrendData) f.get(view);
        return data == null ? 0 : data.points.size();
    }

    @Test
    public void trendThenDayAndWeekKLinesOf510050() throws Exception {
        Intent intent = intent(LandscapeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putByte("market", (byte) 1);
        bundle.putString("zqdm", "510050");
        bundle.putInt("periodId", -1);
        // The activity reads its market, code and periodId from the Bundle stored under "bundle",
        // not from separate extras.
        intent.putExtra("bundle", bundle);
        Activity a = show(LandscapeActivity.class, intent);
        TrendLayout trend = (TrendLayout) a.findViewById(R.id.trendView);
        ListView ticks = (ListView) a.findViewById(R.id.lv_detail);
        await("the trend and the trades", () -> trendPoints(trend) > 0 && ticks.getAdapter() != null
                && ticks.getAdapter().getCount() > 0);
        assertEquals("上证50ETF", ((TextView) a.findViewById(R.id.tv_zqmc)).getText().toString());
        // The trade list's adapter holds exactly ten trades.
        assertEquals(10, ticks.getAdapter().getCount());
        assertTrue(trendPoints(trend) > 10);
        // 明细: time, price, quantity; the oldest trade first.
        a.findViewById(R.id.rb_detail).performClick();
        await("the trade rows", () -> ticks.getChildCount() > 1);
        double now = number(((TextView) a.findViewById(R.id.tv_nowPrice)).getText().toString());
        List<List<String>> trades = rows(ticks);
        for (int i = 0; i < trades.size(); i++) {
            // Each price is within a tenth of the last price: with 2.750 shown, a trade must lie
            // strictly between 2.475 and 3.025.
            assertTrue(trades.toString(), Math.abs(number(trades.get(i).get(1)) - now) < now / 10);
            // Quantities are whole positive numbers written without a leading zero.
            assertTrue(trades.toString(), trades.get(i).get(2).matches("[1-9][0-9]*"));
            assertTrue(trades.toString(), i == 0 || trades.get(i).get(0).compareTo(trades.get(i - 1).get(0)) > 0);
        }

        a.findViewById(R.id.tv_kline_day).performClick();
        KLineView kline = ((KLineFrameLayout) a.findViewById(R.id.klineView)).getKLineView();
        await("day bars", () -> kline.totalKLines > 0);
        assertTrue("bars: " + kline.totalKLines, kline.totalKLines > 20);
        // The newest bar is today's: it closes at the quote's last price.
        KLine last = kline.getCurrentKLine();
        double price = number(((TextView) a.findViewById(R.id.tv_nowPrice)).getText().toString());
        assertTrue(last.date > 20000000);
        assertTrue(last.low <= last.close && last.close <= last.high);
        // K-line prices are integers scaled by 1000: a last price of 2.750 must give a close of
        // 2750.
        assertEquals(Math.round(price * 1000), last.close);

        // Week bars aggregate the days: fewer bars, the newest closing at the same price.
        int days = kline.totalKLines;
        a.findViewById(R.id.tv_kline_week).performClick();
        // Waiting for fewer bars than the day count stops the wait from passing on the day bars
        // still shown.
        await("week bars", () -> kline.totalKLines > 0 && kline.totalKLines < days);
        // last still holds the day bar read before the switch, so the newest week bar must close
        // at the same price.
        assertEquals(last.close, kline.getCurrentKLine().close);

        // The minute periods: 30分钟 fetches 30-minute bars and the chart's period reads the same.
        int minutes = trendPoints(trend);
        a.findViewById(R.id.tv_kline_minute).performClick();
        ListView periods = (ListView) dialogWith("30分钟").findViewById(R.id.lv_chose);
        // The period dialog is found by its "30分钟" text, and item 2 is the one clicked.
        periods.performItemClick(periods.getChildAt(2), 2, 2);
        // (minutes + 29) / 30 rounds up: 241 trend points give 270 / 30 = 9 bars.
        await("30-minute bars", () -> kline.totalKLines == (minutes + 29) / 30);
        // The first text in the chart frame names the period it shows.
        assertEquals("30分钟", texts(a.findViewById(R.id.klineView)).get(0));

        // A contract's first day has a single bar; the RSI indicator below the chart still takes it.
        kline.indicatorType = 3;
        KLineData first = new KLineData();
        first.items.add(kline.getCurrentKLine());
        // Feeds a one-bar series while indicatorType is 3; the call must not throw, and the count
        // becomes 1.
        kline.setKLineData(first);
        assertEquals(1, kline.totalKLines);
    }
}
