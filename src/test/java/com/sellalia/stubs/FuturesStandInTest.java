package com.sellalia.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sellalia.common.base.BaseEvent;
import com.sellalia.common.net.RecordTable;
import com.sellalia.futures.trade.bean.FuturesPositionItem;
import com.sellalia.futures.trade.param.FuturesLoginParam;
import com.sellalia.futures.trade.param.FuturesOrderParam;
import com.sellalia.futures.trade.param.TradeParam;
import com.sellalia.futures.trade.service.AccountService;
import com.sellalia.futures.trade.service.LoginService;
import com.sellalia.futures.trade.service.OrderService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The futures stand-in through the app's futures services (ConnectManager), account 990001. */
@RunWith(RobolectricTestRunner.class)
public class FuturesStandInTest {
    private StandIns servers;
    private final List<BaseEvent> events = new ArrayList<BaseEvent>();

    @Subscribe
    public void onEvent(BaseEvent e) {
        if (e.getType() == 2) {
            synchronized (events) {
                events.add(e);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        servers = StandInTestSupport.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        servers.close();
    }

    private BaseEvent await(int code) throws InterruptedException {
        long end = System.currentTimeMillis() + StandInTestSupport.WAIT_MS;
        while (System.currentTimeMillis() < end) {
            synchronized (events) {
                for (BaseEvent e : events) {
                    if (e.getResult() == code && (e.getStatus() == 100 || e.getStatus() == 102)) {
                        events.remove(e);
                        return e;
                    }
                }
            }
            Thread.sleep(20);
        }
        fail("no futures reply " + code);
        return null;
    }

    @Test
    public void loginAndOrder() throws Exception {
        LoginService login = new LoginService();
        login.login(servers.address("futures") + "|期货");
        assertEquals(100, await(0).getStatus()); // handshake

        FuturesLoginParam p = new FuturesLoginParam();
        p.account = "990001";
        p.password = "123456";
        p.terminalInfo = "robolectric";
        p.deviceId = "test";
        p.version = "1";
        login.login(p);
        BaseEvent ok = await(2);
        assertEquals(100, ok.getStatus());
        RecordTable t = (RecordTable) ok.getData();
        t.seekFirst();
        assertEquals("9999", t.getString(3).trim());

        TradeParam account = new TradeParam();
        account.account = "990001";
        OrderService orders = new OrderService();
        orders.init(account);
        assertEquals(100, await(51).getStatus());
        FuturesOrderParam o = new FuturesOrderParam();
        o.code = "IF2612";
        o.price = "5000"; // above the ask: fills at once
        o.quantity = "1";
        o.direction = FuturesOrderParam.BUY_OPEN;
        orders.submit(o);
        BaseEvent placed = await(30);
        assertEquals(100, placed.getStatus());
        assertTrue(orders.parseError(placed.getData()).length() > 0);

        AccountService positions = new AccountService();
        positions.queryFund(account);
        List<FuturesPositionItem> held = positions.parseAccount(await(54).getData());
        assertEquals(1, held.size());
        assertEquals("IF2612", held.get(0).name);
        assertEquals("1", held.get(0).values.get(2).trim());
    }
}
