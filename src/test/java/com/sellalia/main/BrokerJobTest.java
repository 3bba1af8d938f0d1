/*
 * Drives a multi-broker login end to end. It starts the test servers, then writes a brokers.cfg
 * naming two brokers into the app's files directory, because the servers' addresses go into that
 * file's addr_list. It then opens the options login screen, picks the second broker from the
 * broker list and logs in. stop in the @After shuts the servers down whether the test passes or
 * fails.
 */
package com.sellalia.main;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.qianlong.dongxing.R;
import com.sellalia.login.LoginForQQActivity;
import com.sellalia.policy.activity.QLSelectBrokersActivity;
import com.sellalia.stubs.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

/** The broker choice of a multi-broker build (login.qsdm 0): the broker picked on the login screen gets its trade logins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrokerJobTest {
    @After
    public void tearDown() {
        stop();
    }

    /**
     * A build whose brokers.cfg lists two brokers, the second one's options trade server being the
     * stand-in: the user taps the broker row of the options login, picks the second broker, and
     * logs in; the login goes to that broker's address, not to the first one's (nothing listens there).
     */
    @Test
    public void chosenBrokersAddressesCarryTheLogin() throws Exception {
        StandIns servers = point("[login]qsdm=0");
        // c2 gives the second broker the code 7, which is the value expected in brokers_code once
        // it is picked; addr2 and addr3 carry its options and stock addresses.
        String cfg = "[list_all]\nnum=2\nc1=1,东兴证券\nc2=7,七星证券\n[addr_list]\nadd=addr1=127.0.0.1:1|东兴证券期权,"
                + "addr2=" + servers.address("options") + "|七星证券期权,addr3=" + servers.address("stock") + "|七星证券股票\n";
        // The file is written before the login screen is created, so the broker list opened from
        // that screen can show both entries.
        FileOutputStream w = new FileOutputStream(app().getFileStreamPath("brokers.cfg"));
        w.write(cfg.getBytes(StandardCharsets.UTF_8));
        w.close();

        LoginForQQActivity login = show(LoginForQQActivity.class, intent(LoginForQQActivity.class).putExtra("from_which_page", 2));
        // No broker has been chosen yet, so the broker label shows the prompt text.
        assertEquals("请选择券商", text(login, R.id.tv_qs));
        login.findViewById(R.id.rl_account).performClick();
        QLSelectBrokersActivity brokers = next(QLSelectBrokersActivity.class);
        ListView list = (ListView) brokers.findViewById(R.id.lv_brokers);
        assertEquals(Arrays.asList("东兴证券", "七星证券"), column(list, 0));
        // Position 1 is the second row, 七星证券.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        destroyFinished();
        assertTrue(brokers.isFinishing());

        assertEquals("七星证券", text(login, R.id.tv_qs));
        assertEquals(7, app().spUtils.getInt("brokers_code"));
        // Only the chosen broker's options address is saved as the trade address list, not its
        // stock address, so the login can reach only the options server.
        assertEquals(Collections.singletonList(servers.address("options")), app().spUtils.getStringList("addr_trade_qq"));
        login(login, "880001", "123456");
        // The wait ends only once the login sent to the chosen broker's options server has
        // succeeded.
        await("the options login at the chosen broker", () -> app().isTradeLogin);
    }
}
