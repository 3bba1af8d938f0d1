package com.sellalia;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.qianlong.dongxing.R;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.app.SplashActivity;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.net.HqRequests;
import com.sellalia.main.activity.ConnectServerActivity;
import com.sellalia.main.activity.ExplainActivity;
import com.sellalia.main.activity.QLMainActivity;
import com.sellalia.main.fragment.SyFragment;
import com.sellalia.stubs.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.List;

/**
 * The start-up job through the app's own classes as the manifest joins them: launcher
 * (SplashActivity) → certify login 144/6 → quote login 144/7 → T menu 145/26 and its quotes
 * 145/36 → QLMainActivity on the home tab, whose banners open their pages; 当前连接服务器 names
 * the quote address that answered; against the stand-ins started in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private StandIns servers;

    @Before
    public void setUp() throws Exception {
        servers = point();
    }

    @After
    public void tearDown() {
        stop();
    }

    @Test
    public void launcherReachesHomeWithTMenuPrices() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);

        Activity reached = follow(splash, 20000, QLMainActivity.class);
        assertTrue("reached " + reached.getClass().getName(), reached instanceof QLMainActivity);
        assertTrue(splash.isFinishing());

        // T menu from the quote stand-in (data/instruments.txt): names and last prices
        QlMobileApp app = (QlMobileApp) RuntimeEnvironment.getApplication();
        assertTrue(app.passport.length() > 0);
        assertTrue(app.spUtils.getStringList("addr_hq").contains(servers.address("hq") + "|行情"));
        assertTrue(app.mTMenu.items.size() > 0);
        for (MenuItem m : app.mTMenu.items) {
            assertTrue(m.code + " name", m.name != null && !m.name.isEmpty());
            assertTrue(m.code + " price " + m.lastPrice, m.lastPrice > 0);
        }
        assertEquals("510050", app.mTMenu.items.get(0).code);

        // home tab shown, with its grid, and the bottom tabs of ql_main.ini [main]
        QLMainActivity main = (QLMainActivity) reached;
        assertTrue(main.fragments.get(0) instanceof SyFragment);
        assertTrue(main.fragments.get(0).isVisible());
        List<String> texts = visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("行情报价", "期权交易")));
        assertEquals(texts.toString(), java.util.Arrays.asList("首页", "自选", "行情", "交易", "设置"),
                texts.subList(texts.size() - 5, texts.size()));

        // a banner opens its page (trade config [opt_首页图片] c1)
        ViewGroup banners = main.findViewById(R.id.view_video).findViewById(R.id.viewPager);
        banners.getChildAt(0).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExplainActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("期权投资者教育", page.getStringExtra("title"));
        assertEquals("about:blank", page.getStringExtra("url"));

        // 当前连接服务器: a quote list whose first address is down names the one that answered
        ServerSocket down = new ServerSocket(0);
        down.close();
        String live = servers.address("hq") + "|行情";
        app.initHqNet(java.util.Arrays.asList("127.0.0.1:" + down.getLocalPort() + "|行情", live));
        HqRequests.requestTMenu(app.mHqNet, app.getMIniFile().getInt("market", "bd", 0), 0);
        await("the quote connection", () -> live.equals(app.mConnectAddress.hq));
        Activity current = show(ConnectServerActivity.class, intent(ConnectServerActivity.class));
        assertEquals("行情\n" + servers.address("hq").replace(":", " 端口："), text(current, R.id.tv_hq));
    }

    /**
     * A build that hides stock trading (HaveStock 1): the home menu's two pages show each of the
     * other entries once, and a tap opens the entry tapped.
     */
    @Test
    public void homeMenuWithoutStockTradingShowsEachEntryOnce() throws Exception {
        stop();
        start("[HaveStock]isHave=1");
        QLMainActivity main = show(QLMainActivity.class, intent(QLMainActivity.class));
        List<String> menu = texts(main.findViewById(R.id.view_menu).findViewById(R.id.viewPager));
        assertEquals(menu.toString(), java.util.Arrays.asList("行情报价", "合约筛选", "自选商品", "期权交易",
                "重要通告", "策略交易", "股票行情", "期货交易"), menu);
        android.widget.GridView grid = main.findViewById(R.id.view_menu).findViewById(R.id.gv_menu);
        grid.performItemClick(grid.getChildAt(3), 3, grid.getItemIdAtPosition(3));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.sellalia.login.LoginForQQActivity", opened.getComponent().getClassName());
    }
}
