package com.sellalia.stubs;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.AccountRequest;
import com.sellalia.common.bean.CancelOrderRequest;
import com.sellalia.common.bean.OrderRequest;
import com.sellalia.common.bean.PositionQueryRequest;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.net.TradeConnection;
import com.sellalia.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The options trade stand-in through the app's TradeConnection (account 880001 of accounts.txt). */
@RunWith(RobolectricTestRunner.class)
public class OptionsTradeStandInTest {
    static final String ACCOUNT = "880001", PASSWORD = "123456", HOLDER = "A100880001", CONTRACT = "10009009";

    private TradeConnection conn;
    private TestApp.Collector h;

    @After
    public void tearDown() {
        stop();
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

    /** Whether entrust number no is among the cancellable orders (146/222). */
    private boolean cancellable(String no) throws Exception {
        PositionQueryRequest q = new PositionQueryRequest();
        q.fundAccount = ACCOUNT;
        q.password = PASSWORD;
        conn.queryPosition(q, 222);
        Message m = h.await(-1, 222); // 102 when none is left
        RecordTable t = m.what == 100 ? (RecordTable) m.obj : new RecordTable();
        for (int i = 0; i < t.getRowCount(); i++) {
            t.seekRow(i);
            if (t.getString(29).trim().equals(no)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A resting order cancelled by its entrust number (146/16 child 4, as ExerciseCancelFragment
     * sends it; the order screens' cancel is OptionsTradeJobsTest's): its frozen money comes back.
     */
    @Test
    public void pendingOrderIsCancelledByEntrustNumber() throws Exception {
        StandIns servers = standIns();
        QlMobileApp app = app();
        conn = app.mTradeqqNet = new TradeConnection(app);
        conn.sortDigitsFirst(new String[]{servers.address("options") + "|期权"}, 1);
        h = new TestApp.Collector();
        conn.setHandler(h);
        conn.connect(); // connects and sends 146/0 (key exchange)
        h.await(100, 0);
        conn.login(loginRequest(ACCOUNT));
        h.await(100, 1);

        double before = available();
        OrderRequest o = new OrderRequest();
        o.fundAccount = ACCOUNT;
        o.password = PASSWORD;
        o.holderAccount = HOLDER;
        o.code = CONTRACT;
        o.market = 1;
        o.direction = 1;
        o.openClose = 1;
        o.orderType = 1;
        o.price = "0.0001"; // below the bid: it rests, its money frozen
        o.quantity = 1;
        conn.submitOrder(o);
        String no = (String) h.await(100, 213).obj;
        assertTrue(cancellable(no));
        assertTrue(available() < before);

        CancelOrderRequest c = new CancelOrderRequest();
        c.fundAccount = ACCOUNT;
        c.password = PASSWORD;
        c.entrustNo = no;
        conn.cancelOrder(c, 16, 4);
        h.await(100, 4);
        assertFalse(cancellable(no));
        assertEquals(before, available(), 0.005);
    }
}
