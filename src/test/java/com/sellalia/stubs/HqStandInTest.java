package com.sellalia.stubs;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellalia.common.bean.AlertRequest;
import com.sellalia.common.bean.OptionListResponse;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.net.PacketProcessor;
import com.sellalia.TestApp;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The quote stand-in through the app's PacketProcessor and HqRequests. */
@RunWith(RobolectricTestRunner.class)
public class HqStandInTest {
    private TestApp.Collector h;

    @Before
    public void setUp() throws Exception {
        standIns();
        h = connect("hq", "行情");
    }

    @After
    public void tearDown() {
        stop();
    }

    private List<QuoteInfo> page(int start) throws Exception {
        AlertRequest r = new AlertRequest();
        r.type = 0;
        r.market = 18;
        r.order = 3; // by last price (sort index 3 = field 5), descending
        r.start = (short) start;
        r.count = 5;
        HqRequests.requestStockList(app().mHqNet, r, Arrays.asList(19, 5, 1));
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
}
