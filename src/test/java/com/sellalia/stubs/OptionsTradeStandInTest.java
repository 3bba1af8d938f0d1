package com.sellalia.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.AccountRequest;
import com.sellalia.common.bean.CancelOrderRequest;
import com.sellalia.common.bean.LoginRequest;
import com.sellalia.common.bean.OrderRequest;
import com.sellalia.common.bean.PositionQueryRequest;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.net.TradeConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The options trade stand-in through the app's TradeConnection (account 880001 of accounts.txt). */
@RunWith(RobolectricTestRunner.class)
public class OptionsTradeStandInTest {
    static final String ACCOUNT = "880001", PASSWORD = "123456", HOLDER = "A100880001", CONTRACT = "10009009";

    private StandIns servers;
    private QlMobileApp app;
    private TradeConnection conn;
    private StandInTestSupport.Collector h;

    @Before
    public void setUp() throws Exception {
        servers = StandInTestSupport.start();
        app = (QlMobileApp) RuntimeEnvironment.getApplication();
        conn = new TradeConnection(app);
        app.mTradeqqNet = conn;
        conn.sortDigitsFirst(new String[]{servers.address("options") + "|期权"}, 1);
        h = new StandInTestSupport.Collector();
        conn.setHandler(h);
        conn.connect(); // connects and sends 146/0 (key exchange)
        h.await(100, 0);
    }

    @After
    public void tearDown() {
        conn.closeConnect();
        servers.close();
    }

    private void login(String password) throws Exception {
        LoginRequest r = new LoginRequest();
        r.account = ACCOUNT;
        r.password = password;
        r.branchCode = "";
        r.version = "1";
        conn.login(r);
    }

    private void loginOk() throws Exception {
        login(PASSWORD);
        h.await(100, 1);
    }

    private double available() throws Exception {
        AccountRequest r = new AccountRequest();
        r.fundAccount = ACCOUNT;
        r.password = PASSWORD;
        conn.queryAccount(r);
        RecordTable t = (RecordTable) h.await(100, 217).obj;
        t.seekFirst();
        return Double.parseDouble(t.getString(21).trim());
    }

    private String order(String price) throws Exception {
        OrderRequest o = new OrderRequest();
        o.fundAccount = ACCOUNT;
        o.password = PASSWORD;
        o.holderAccount = HOLDER;
        o.code = CONTRACT;
        o.market = 1;
        o.direction = 1;
        o.openClose = 1;
        o.orderType = 1;
        o.price = price;
        o.quantity = 1;
        conn.submitOrder(o);
        return (String) h.await(100, 213).obj;
    }

    /** The row of entrust number no in query child (221 today's orders, 222 cancellable), or null. */
    private RecordTable orderRow(int child, String no) throws Exception {
        PositionQueryRequest q = new PositionQueryRequest();
        q.fundAccount = ACCOUNT;
        q.password = PASSWORD;
        conn.queryPosition(q, child);
        Message m = h.awaitAny(child);
        if (m.what != 100) {
            return null;
        }
        RecordTable t = (RecordTable) m.obj;
        for (int i = 0; i < t.getRowCount(); i++) {
            t.seekRow(i);
            if (t.getString(29).trim().equals(no)) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void wrongPasswordThenLogin() throws Exception {
        login("000000");
        Message refused = h.await(102, 1);
        assertTrue(String.valueOf(refused.obj).length() > 0);
        loginOk();
        assertEquals(ACCOUNT, app.qqAccountInfo.basicInfo.fundAccount);
        assertEquals(HOLDER, app.qqAccountInfo.getShareholderAccount(1));
        assertEquals("0100880001", app.qqAccountInfo.getShareholderAccount(2));
    }

    @Test
    public void filledOrderShowsInOrdersAndChangesFunds() throws Exception {
        loginOk();
        double before = available();
        String no = order("0.5000"); // above the ask: fills at once at ask 1
        RecordTable row = orderRow(221, no);
        assertNotNull("order " + no + " in 146/221", row);
        assertEquals(1, row.getInt(31)); // filled quantity
        double fillPrice = Double.parseDouble(row.getString(32).trim());
        assertTrue(fillPrice > 0 && fillPrice <= 0.5);
        double after = available();
        assertEquals(before - fillPrice * 10000 - 2.0, after, 0.005);
    }

    @Test
    public void pendingOrderIsCancelled() throws Exception {
        loginOk();
        double before = available();
        String no = order("0.0001"); // below the bid: waits, its money frozen
        assertTrue(available() < before);
        RecordTable row = orderRow(222, no);
        assertNotNull("order " + no + " in 146/222", row);
        CancelOrderRequest c = new CancelOrderRequest();
        c.fundAccount = ACCOUNT;
        c.password = PASSWORD;
        // as OrderCancelFragment fills it from its 146/222 row
        c.orderSerialNo = row.getInt(7);
        c.marketCode = row.getString(20);
        c.tradeCode = row.getString(21);
        c.shareholderCode = row.getString(62);
        c.attachedUnit = row.getString(63);
        c.holderAccount = row.getString(5);
        conn.cancelOrder(c, 214);
        h.await(100, 214);
        assertEquals(null, orderRow(222, no)); // no cancellable orders left
        assertEquals(before, available(), 0.005);
    }

    @Test
    public void pendingOrderIsCancelledByEntrustNumber() throws Exception {
        loginOk();
        double before = available();
        String no = order("0.0001");
        assertNotNull("order " + no + " in 146/222", orderRow(222, no));
        CancelOrderRequest c = new CancelOrderRequest();
        c.fundAccount = ACCOUNT;
        c.password = PASSWORD;
        c.entrustNo = no; // as ExerciseCancelFragment fills it from its SDBF row (193)
        conn.cancelOrder(c, 16, 4);
        h.await(100, 4);
        assertEquals(null, orderRow(222, no));
        assertEquals(before, available(), 0.005);
    }
}
