package com.sellalia;

import static com.sellalia.TestApp.*;

import android.app.Activity;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.main.activity.AuthCodeActivity;
import com.sellalia.main.activity.QLMainActivity;
import com.sellalia.stubs.StandIns;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The start command (README, "Start"): not a test, so its name is outside surefire's default
 * patterns and it runs only when named (-Dtest=AppStart). It starts the stand-in servers on the
 * ports of ql_main.ini's header, starts the app as the host does (the manifest's Application,
 * then its launcher activity), lets the start-up chain run (certify 144/6, quote login 144/7,
 * T menu 145/26, quotes 145/36), prints the activity reached with its visible texts, and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.log")) {
            ShadowLog.stream = System.out; // the app's log (-Dstart.log=true)
        }
        StandIns servers = StandIns.start(StandIns.Config.fixedPorts());
        try {
            Activity reached = follow(launch(), 30000, QLMainActivity.class, AuthCodeActivity.class);
            settle(1500);
            System.out.println();
            System.out.println("Reached: " + reached.getClass().getName());
            System.out.println("Visible texts:");
            for (String t : visibleTexts(reached)) {
                System.out.println("  " + t);
            }
            System.out.println("T menu (from the quote stand-in):");
            for (MenuItem m : ((QlMobileApp) RuntimeEnvironment.getApplication()).mTMenu.items) {
                System.out.println("  " + m.code + " " + m.name + " " + m.lastPrice);
            }
            File png = new File("target/start.png");
            png(reached, png);
            System.out.println("Screen: " + png.getAbsolutePath());
            System.out.println();
            Assert.assertTrue("the start-up stopped on " + reached.getClass().getName(),
                    reached instanceof QLMainActivity || reached instanceof AuthCodeActivity);
        } finally {
            stop();
            servers.close();
        }
    }
}
