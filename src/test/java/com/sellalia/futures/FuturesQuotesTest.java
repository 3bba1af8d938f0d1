package com.sellalia.futures;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The futures quote list (futures/hq): the first exchange's contracts from the hq stand-in, sorted by a column header tap. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FuturesQuotesTest {
    @After
    public void tearDown() {
        stop();
    }

    /**
     * 中金所 (futures_titles c1) lists its index futures after a market tick; tapping the 成交量
     * header sorts them by volume, falling (↓) on the first tap and rising (↑) on the second.
     */
    @Test
    public void exchangeListSortedByVolumeHeader() throws Exception {
        StandIns servers = start();
        servers.tick();
        QLFuturesMainActivity screen = show(QLFuturesMainActivity.class, intent(QLFuturesMainActivity.class));
        ListView list = (ListView) screen.findViewById(R.id.lv_zx);
        await("the 中金所 list", () -> list.getChildCount() == 2);
        Map<String, Double> volume = new HashMap<String, Double>();
        for (List<String> row : rows(list)) {
            volume.put(row.get(1), lots(row.get(3)));
        }
        List<String> falling = new ArrayList<String>(volume.keySet());
        falling.sort((a, b) -> Double.compare(volume.get(b), volume.get(a)));
        assertNotEquals("volumes after the tick " + volume, volume.get(falling.get(0)), volume.get(falling.get(1)));
        List<String> rising = new ArrayList<String>(falling);
        Collections.reverse(rising);

        View group = screen.findViewById(R.id.ll_group);
        find(group, "成交量").performClick();
        await("the list by falling volume", () -> column(list, 1).equals(falling));
        find(group, "成交量\u2193").performClick();
        await("the list by rising volume", () -> column(list, 1).equals(rising));
        assertNotNull(find(group, "成交量\u2191"));
    }

    /** A volume cell ("4300", "1.2万") as a number. */
    private static double lots(String text) {
        return text.endsWith("万") ? number(text.substring(0, text.length() - 1)) * 10000 : number(text);
    }
}
