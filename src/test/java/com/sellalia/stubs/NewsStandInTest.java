package com.sellalia.stubs;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellalia.common.net.NetSender;
import com.sellalia.common.net.PacketProcessor;
import com.sellalia.common.net.RecordTable;
import com.sellalia.news.NewsQuery;
import com.sellalia.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news stand-in through the app's PacketProcessor and NetSender (145/81, 145/82). */
@RunWith(RobolectricTestRunner.class)
public class NewsStandInTest {
    @After
    public void tearDown() {
        stop();
    }

    @Test
    public void titlesOfAContractThenOneText() throws Exception {
        standIns();
        TestApp.Collector h = connect("news", "资讯");
        PacketProcessor net = app().mHqNet;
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
