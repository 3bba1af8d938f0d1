package com.sellalia.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.net.NetSender;
import com.sellalia.common.net.PacketProcessor;
import com.sellalia.common.net.RecordTable;
import com.sellalia.news.NewsQuery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news stand-in through the app's PacketProcessor and NetSender (145/81, 145/82). */
@RunWith(RobolectricTestRunner.class)
public class NewsStandInTest {
    private StandIns servers;
    private PacketProcessor net;

    @Before
    public void setUp() throws Exception {
        servers = StandInTestSupport.start();
        net = new PacketProcessor((QlMobileApp) RuntimeEnvironment.getApplication());
        net.setKeys(new String[]{servers.address("news") + "|资讯"}, 1);
    }

    @After
    public void tearDown() {
        net.close();
        servers.close();
    }

    @Test
    public void titlesOfAContractThenOneText() throws Exception {
        StandInTestSupport.Collector h = new StandInTestSupport.Collector();
        net.setHandler(h);
        NewsQuery query = new NewsQuery();
        query.newsType = 18;
        query.keyword = "10009001"; // an option of 510050: its underlying's news first
        query.startIndex = 0;
        query.count = 3;
        NetSender.sendNewsTitlesRequest(net, query);
        RecordTable titles = (RecordTable) h.await(100, 81).obj;
        assertEquals(3, titles.getRowCount());
        titles.seekRow(0);
        String id = titles.getString(22).trim();
        assertTrue(id.startsWith("N"));
        assertTrue(titles.getString(23).trim().length() > 0);
        titles.seekRow(1);
        assertTrue(titles.getString(21).compareTo("20260101") > 0);

        NetSender.sendNewsDetailRequest(net, id);
        RecordTable text = (RecordTable) h.await(100, 82).obj;
        text.seekFirst();
        assertEquals(id, text.getString(22).trim());
        assertTrue(text.getString(24).trim().length() > 0);
    }
}
