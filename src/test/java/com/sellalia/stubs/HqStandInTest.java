package com.sellalia.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.AlertRequest;
import com.sellalia.common.bean.KLine;
import com.sellalia.common.bean.KLineData;
import com.sellalia.common.bean.KLineRequest;
import com.sellalia.common.bean.OptionListResponse;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.net.PacketProcessor;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quote stand-in through the app's PacketProcessor and HqRequests. */
@RunWith(RobolectricTestRunner.class)
public class HqStandInTest {
    private StandIns servers;
    private PacketProcessor net;
    private StandInTestSupport.Collector h;

    @Before
    public void setUp() throws Exception {
        servers = StandInTestSupport.start();
        net = new PacketProcessor((QlMobileApp) RuntimeEnvironment.getApplication());
        net.setKeys(new String[]{servers.address("hq") + "|行情"}, 1);
        h = new StandInTestSupport.Collector();
        net.setHandler(h);
    }

    @After
    public void tearDown() {
        net.close();
        servers.close();
    }

    private List<QuoteInfo> page(int start) throws Exception {
        AlertRequest r = new AlertRequest();
        r.type = 0;
        r.market = 18;
        r.order = 3; // by last price (sort index 3 = field 5), descending
        r.start = (short) start;
        r.count = 5;
        HqRequests.requestStockList(net, r, Arrays.asList(19, 5, 1));
        return ((OptionListResponse) h.await(100, 17).obj).stocks;
    }

    @Test
    public void quoteListIsSortedAndPaged() throws Exception {
        List<QuoteInfo> first = page(0);
        List<QuoteInfo> second = page(5);
        assertEquals(5, first.size());
        assertEquals(5, second.size());
        for (int i = 1; i < 5; i++) {
            assertTrue(first.get(i - 1).lastPrice >= first.get(i).lastPrice);
            assertTrue(second.get(i - 1).lastPrice >= second.get(i).lastPrice);
        }
        assertTrue(first.get(4).lastPrice >= second.get(0).lastPrice);
        assertTrue(first.get(0).name.length() > 0);
        assertEquals(4, first.get(0).priceDecimals);
    }

    private List<KLine> kLines(int period, int count) throws Exception {
        KLineRequest r = new KLineRequest();
        r.market = 1;
        r.code = "510050";
        r.period = (byte) period;
        r.count = (short) count;
        HqRequests.requestKLine(net, r);
        return ((KLineData) h.await(100, 32).obj).items;
    }

    @Test
    public void kLinesAtTwoPeriods() throws Exception {
        List<KLine> days = kLines(1, 10);
        assertEquals(10, days.size());
        for (int i = 1; i < days.size(); i++) {
            assertTrue(days.get(i - 1).date < days.get(i).date);
            assertEquals(days.get(i - 1).close, days.get(i).preClose);
        }
        List<KLine> fiveMinutes = kLines(4, 0);
        assertEquals(49, fiveMinutes.size()); // 241 one-minute bars of the day
        long minuteVolume = 0;
        for (KLine k : fiveMinutes) {
            assertTrue(k.low <= k.open && k.open <= k.high && k.low <= k.close && k.close <= k.high);
            minuteVolume += k.volume;
        }
        // the day's bar is the sum of its minutes
        assertEquals(days.get(days.size() - 1).volume, minuteVolume);
    }
}
