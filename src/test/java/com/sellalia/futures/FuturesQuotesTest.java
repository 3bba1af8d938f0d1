package com.sellalia.futures;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.qianlong.dongxing.R;
import com.sellalia.futures.hq.QLFuturesMainActivity;
import com.sellalia.stubs.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The futures quote list (futures/hq): each exchange tab's contracts from the hq stand-in with the
 * futures.ini columns, sorted by a column header tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FuturesQuotesTest {
    @After
    public void tearDown() {
        stop();
    }

    /**
     * 中金所 (futures_titles c1) lists its index futures after a market tick, by name and code with
     * 最新, 涨跌 and the other columns; tapping the 成交量 header sorts them by volume, falling (↓)
     * on the first tap and rising (↑) on the second. The other tabs list their exchange's contracts.
     */
    @Test
    public void exchangeTabsListSortedByVolumeHeader() throws Exception {
        StandIns servers = start();
        servers.tick();
        QLFuturesMainActivity screen = show(QLFuturesMainActivity.class, intent(QLFuturesMainActivity.class));
        ListView list = (ListView) screen.findViewById(R.id.lv_zx);
        await("the 中金所 list", () -> list.getChildCount() == 2);
        View group = screen.findViewById(R.id.ll_group);
        assertEquals(Arrays.asList("最新", "涨跌", "涨幅", "成交量", "持仓量"), texts(group));
        Map<String, Double> volume = new HashMap<String, Double>();
        for (List<String> row : rows(list)) {
            assertEquals(row.toString(), 7, row.size());
            volume.put(row.get(1), lots(row.get(5)));
            if (row.get(1).equals("IF2612")) {
                // 最新 less 涨跌 is the previous settle of futures.txt
                assertEquals(row.toString(), "沪深300股指2612", row.get(0));
                assertEquals(row.toString(), 3925.4, number(row.get(2)) - number(row.get(3)), 1e-6);
            }
        }
        assertEquals(new HashSet<String>(Arrays.asList("IF2612", "IH2612")), volume.keySet());
        List<String> falling = new ArrayList<String>(volume.keySet());
        falling.sort((a, b) -> Double.compare(volume.get(b), volume.get(a)));
        assertNotEquals("volumes after the tick " + volume, volume.get(falling.get(0)), volume.get(falling.get(1)));
        List<String> rising = new ArrayList<String>(falling);
        Collections.reverse(rising);

        find(group, "成交量").performClick();
        await("the list by falling volume", () -> column(list, 1).equals(falling));
        find(group, "成交量\u2193").performClick();
        await("the list by rising volume", () -> column(list, 1).equals(rising));
        assertNotNull(find(group, "成交量\u2191"));

        RecyclerView tabs = (RecyclerView) screen.findViewById(R.id.first_subtitle);
        String[][] boards = {{"上期所", "rb2705"}, {"大商所", "m2705"}, {"郑商所", "SR2705"}};
        for (int i = 0; i < boards.length; i++) {
            View tab = tabs.getChildAt(i + 1);
            assertEquals(boards[i][0], texts(tab).get(0));
            tab.performClick();
            String code = boards[i][1];
            await("the " + boards[i][0] + " list", () -> column(list, 1).equals(Arrays.asList(code)));
        }
        // the bottom strip's 自选 (id 1) only moves its highlight: a sort keeps 郑商所's list
        View mine = ((RecyclerView) screen.findViewById(R.id.bottom_title)).getChildAt(1);
        assertEquals("自选", texts(mine).get(0));
        mine.performClick();
        find(group, "成交量\u2191").performClick();
        settle(1000);
        assertEquals(Arrays.asList("SR2705"), column(list, 1));
    }

    /** A volume cell ("4300", "1.2万") as a number. */
    private static double lots(String text) {
        return text.endsWith("万") ? number(text.substring(0, text.length() - 1)) * 10000 : number(text);
    }
}
