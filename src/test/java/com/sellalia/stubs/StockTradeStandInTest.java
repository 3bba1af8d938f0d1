package com.sellalia.stubs;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.AccountFundInfo;
import com.sellalia.common.bean.OrderRequest;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.net.TradeClient;
import com.sellalia.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stock trade stand-in through the app's TradeClient (account 660001 of accounts.txt). */
@RunWith(RobolectricTestRunner.class)
public class StockTradeStandInTest {
    static final String ACCOUNT = "660001", PASSWORD = "123456", HOLDER = "A200660001";

    private StandIns servers;
    private TradeClient client;
    private TestApp.Collector h;

    @Before
    public void setUp() throws Exception {
        servers = standIns();
        QlMobileApp app = (QlMobileApp) RuntimeEnvironment.getApplication();
        client = new TradeClient(app);
        app.mTradegpNet = client;
        client.sortAddresses(new String[]{servers.address("stock") + "|股票"}, 1);
        h = new TestApp.Collector();
        client.setHandler(h);
        client.connect(); // connects and sends 146/0 (key exchange)
        h.await(100, 0);
        client.sendSubtype1(loginRequest(ACCOUNT));
        h.await(100, 1);
    }

    @After
    public void tearDown() {
        stop();
    }

    private OrderRequest request() {
        OrderRequest o = new OrderRequest();
        o.fundAccount = ACCOUNT;
        o.password = PASSWORD;
        o.holderAccount = HOLDER;
        o.market = 1;
        return o;
    }

    /** Status code (field 41) of an order in today's orders (146/5). */
    private int status(String no) throws Exception {
        AccountFundInfo q = new AccountFundInfo();
        q.fundAccount = ACCOUNT;
        q.password = PASSWORD;
        client.sendBean(q, 5);
        RecordTable t = (RecordTable) h.await(100, 5).obj;
        for (int i = 0; i < t.getRowCount(); i++) {
            t.seekRow(i);
            if (t.getString(10).trim().equals(no)) {
                return t.getInt(41);
            }
        }
        return -1;
    }

    @Test
    public void orderThenWithdraw() throws Exception {
        OrderRequest o = request();
        o.code = "600036";
        o.price = "30.00"; // well below the bid: the order waits
        o.quantity = 100;
        o.direction = 1;
        client.sendSubtype27(o, 0, "0");
        RecordTable placed = (RecordTable) h.await(100, 27).obj;
        placed.seekFirst();
        String no = placed.getString(10).trim();
        assertTrue(no.length() > 0);
        assertEquals(2, status(no)); // reported, waiting

        OrderRequest w = request();
        w.entrustNo = no;
        w.entrustStatus = 1;
        client.sendSubtype28(w);
        h.await(100, 28);
        assertEquals(6, status(no)); // withdrawn

        client.sendSubtype28(w); // a second withdraw is refused
        Message refused = h.await(102, 28);
        assertTrue(String.valueOf(refused.obj).length() > 0);
    }
}
