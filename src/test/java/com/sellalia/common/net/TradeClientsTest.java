/*
 * Runs the trade clients against local servers from standIns() and checks their error replies.
 * Futures replies arrive through EventBus into events, which the test thread polls under the
 * list's own lock. Stock and options replies go to a Collector handler. Each client must finish
 * its key exchange (request 0) before login (1), and log in before order requests, so every step
 * waits for the previous reply. stop() in tearDown ends the servers after every test.
 */
package com.sellalia.common.net;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.base.BaseEvent;
import com.sellalia.common.bean.CancelOrderRequest;
import com.sellalia.common.bean.OrderRequest;
import com.sellalia.common.bean.PositionQueryRequest;
import com.sellalia.futures.trade.param.FuturesLoginParam;
import com.sellalia.futures.trade.service.LoginService;
import com.sellalia.stubs.StandIns;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The paths of the trade clients that no job test takes, against the stand-ins: the error replies
 * of ConnectManager (futures) and TradeClient (stock), and TradeConnection's cancel by entrust
 * number (main type 16 child 4, as ExerciseCancelFragment sends it).
 */
@RunWith(RobolectricTestRunner.class)
public class TradeClientsTest {
    /**
     * Written by the EventBus delivery thread and read by the test thread, so both sides always
     * lock the list.
     */
    private final List<BaseEvent> events = new ArrayList<BaseEvent>();

    @Subscribe
    public void onEvent(BaseEvent e) {
        // Only type-2 events are kept; all others are dropped.
        if (e.getType() == 2) {
            synchronized (events) {
                events.add(e);
            }
        }
    }

    @After
    public void tearDown() {
        stop();
    }

    /** The next futures reply (100) or error (102) of request code. */
    private BaseEvent futuresReply(int code) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            synchronized (events) {
                for (BaseEvent e : events) {
                    // The first match is removed so a later wait for the same code sees the next
                    // reply, not this one.
                    if (e.getResult() == code && (e.getStatus() == 100 || e.getStatus() == 102)) {
                        // Removing during the for-each is followed at once by return, so the
                        // iteration never continues over the changed list.
                        events.remove(e);
                        return e;
                    }
                }
            }
            // Polls every 20 ms until WAIT_MS has passed, then fails.
            Thread.sleep(20);
        }
        throw new AssertionError("no futures reply " + code);
    }

    /** A wrong futures password: 102 with the server's text; the same connection then logs in. */
    @Test
    public void futuresErrorReplyThenLogin() throws Exception {
        StandIns servers = standIns();
        // Registered before the connection starts so the handshake event cannot be missed.
        EventBus.getDefault().register(this);
        LoginService login = new LoginService();
        login.login(servers.address("futures") + "|期货");
        assertEquals(100, futuresReply(0).getStatus()); // handshake

        FuturesLoginParam p = new FuturesLoginParam();
        p.account = "990001";
        p.password = "000000";
        p.terminalInfo = "robolectric";
        p.deviceId = "test";
        p.version = "1";
        login.login(p);
        // Request code 2 is the login; a wrong password returns 102 with the server's text as
        // data.
        BaseEvent refused = futuresReply(2);
        assertEquals(102, refused.getStatus());
        assertEquals("密码错误", refused.getData());

        // Same LoginService and connection; no new handshake comes before the second login.
        p.password = "123456";
        login.login(p);
        assertEquals(100, futuresReply(2).getStatus());
    }

    /** A stock withdraw of an entrust number the account lacks: 102 with the server's text. */
    @Test
    public void stockErrorReplyIsTheServersText() throws Exception {
        StandIns servers = standIns();
        QlMobileApp app = app();
        TradeClient client = app.mTradegpNet = new TradeClient(app);
        client.sortAddresses(new String[]{servers.address("stock") + "|股票"}, 1);
        Collector h = new Collector();
        client.setHandler(h);
        client.connect(); // connects and sends 146/0 (key exchange)
        // The key-exchange reply must arrive before the login is sent.
        h.await(100, 0);
        client.sendSubtype1(loginRequest("660001"));
        h.await(100, 1);

        OrderRequest w = new OrderRequest();
        w.fundAccount = "660001";
        w.password = "123456";
        w.holderAccount = "A200660001";
        w.market = 1;
        // An entrust number the account does not hold, so the withdraw (request 28) fails.
        w.entrustNo = "999999";
        w.entrustStatus = 1;
        client.sendSubtype28(w);
        // A 102 reply carries the server's error text as the message object.
        assertEquals("该委托不存在或不可撤", h.await(102, 28).obj);
    }

    /** Whether entrust number no is among the cancellable options orders (146/222). */
    private static boolean cancellable(TradeConnection conn, Collector h, String no) throws Exception {
        PositionQueryRequest q = new PositionQueryRequest();
        q.fundAccount = "880001";
        q.password = "123456";
        conn.queryPosition(q, 222);
        Message m = h.await(-1, 222); // 102 when none is left
        // When 102 comes back, an empty table makes the loop find nothing.
        RecordTable t = m.what == 100 ? (RecordTable) m.obj : new RecordTable();
        for (int i = 0; i < t.getRowCount(); i++) {
            t.seekRow(i);
            // The stored entrust number is trimmed before it is compared with the order's number.
            if (t.getString(29).trim().equals(no)) {
                return true;
            }
        }
        return false;
    }

    /** A resting options order cancelled by its entrust number (16/4) leaves the cancellable orders. */
    @Test
    public void optionsOrderCancelledByEntrustNumber() throws Exception {
        StandIns servers = standIns();
        QlMobileApp app = app();
        TradeConnection conn = app.mTradeqqNet = new TradeConnection(app);
        conn.sortDigitsFirst(new String[]{servers.address("options") + "|期权"}, 1);
        Collector h = new Collector();
        conn.setHandler(h);
        conn.connect(); // connects and sends 146/0 (key exchange)
        h.await(100, 0);
        conn.login(loginRequest("880001"));
        h.await(100, 1);

        OrderRequest o = new OrderRequest();
        o.fundAccount = "880001";
        o.password = "123456";
        o.holderAccount = "A100880001";
        o.code = "10009009";
        o.market = 1;
        o.direction = 1;
        o.openClose = 1;
        o.orderType = 1;
        o.price = "0.0001"; // below the bid: it rests
        o.quantity = 1;
        conn.submitOrder(o);
        // The reply to request 213 carries the new entrust number as a string.
        String no = (String) h.await(100, 213).obj;
        // Listed as cancellable before the cancel, so the final check shows a real change.
        assertTrue(cancellable(conn, h, no));

        CancelOrderRequest c = new CancelOrderRequest();
        c.fundAccount = "880001";
        c.password = "123456";
        c.entrustNo = no;
        // Cancelled with main type 16, child type 4, the combination this test covers.
        conn.cancelOrder(c, 16, 4);
        h.await(100, 4);
        assertFalse(cancellable(conn, h, no));
    }
}
