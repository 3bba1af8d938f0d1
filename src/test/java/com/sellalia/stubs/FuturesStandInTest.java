package com.sellalia.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sellalia.common.base.BaseEvent;
import com.sellalia.common.net.RecordTable;
import com.sellalia.futures.trade.param.FuturesLoginParam;
import com.sellalia.futures.trade.service.LoginService;
import com.sellalia.TestApp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The futures stand-in through the app's futures services (ConnectManager), account 990001: its
 * refusal of a wrong password (the orders and positions are FuturesJobsTest's, through the screens).
 */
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
        servers = TestApp.standIns();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        TestApp.stop();
    }

    private BaseEvent await(int code) throws InterruptedException {
        long end = System.currentTimeMillis() + TestApp.WAIT_MS;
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
    public void wrongPasswordRefusedThenLogin() throws Exception {
        LoginService login = new LoginService();
        login.login(servers.address("futures") + "|期货");
        assertEquals(100, await(0).getStatus()); // handshake

        FuturesLoginParam p = new FuturesLoginParam();
        p.account = "990001";
        p.password = "000000";
        p.terminalInfo = "robolectric";
        p.deviceId = "test";
        p.version = "1";
        login.login(p);
        assertEquals(102, await(2).getStatus());

        p.password = "123456";
        login.login(p);
        BaseEvent ok = await(2);
        assertEquals(100, ok.getStatus());
        RecordTable t = (RecordTable) ok.getData();
        t.seekFirst();
        assertEquals("9999", t.getString(3).trim());
    }
}
