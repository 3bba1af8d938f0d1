package com.sellalia.hq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.app.SplashActivity;
import com.sellalia.stubs.StandIns;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared by the quote, stock-market and news screen tests: the stand-in servers on free ports
 * (no market ticks), the app pointed at them as its certify reply points it (prefs addr_*),
 * the start-up load run by the launcher (certify login, hq login, T menu saved as txbj_menu),
 * and a bounded wait that runs the main looper while the socket threads work.
 */
public final class HqScreens {
    static final long WAIT_MS = 15000;

    private HqScreens() {
    }

    /** Stand-ins started, the app pointed at them, and the start-up load done. */
    public static StandIns startWithMenu() throws Exception {
        StandIns.Config c = StandIns.Config.freePorts();
        c.tickMillis = 0;
        StandIns s = StandIns.start(c);
        freshEventBus();
        forgetLastTap();
        QlMobileApp app = (QlMobileApp) RuntimeEnvironment.getApplication();
        app.spUtils.putList(Collections.singletonList(s.address("certify") + "|认证"), "addr_attestation");
        app.onCreate();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        await("the start-up load (txbj_menu, then the splash enters the home page)",
                () -> !TextUtils.isEmpty(app.spUtils.getString("txbj_menu")) && splash.get().isFinishing());
        splash.pause().stop().destroy();
        // The splash has started the home page; the tests open their screens themselves.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        while (shadowOf(splash.get()).getNextStartedActivityForResult() != null) {
            continue;
        }
        return s;
    }

    /** Closes the app's hq and news connections, then the stand-ins. */
    public static void stop(StandIns servers) {
        QlMobileApp app = (QlMobileApp) RuntimeEnvironment.getApplication();
        if (app.mHqNet != null) {
            app.mHqNet.close();
        }
        if (app.mMessageNet != null) {
            app.mMessageNet.close();
        }
        servers.close();
        freshEventBus();
    }

    /**
     * The double-tap guard keeps the time of the last tap in a static, while Robolectric's clock
     * starts again with each test: a tap of an earlier test would swallow this test's taps.
     */
    static void forgetLastTap() {
        try {
            java.lang.reflect.Field f = com.sellalia.utils.ClickUtils.class.getDeclaredField("lastClick");
            f.setAccessible(true);
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new default EventBus. The default one outlives a test, and with it the subscribers of
     * screens that were never destroyed; and when a test ends while a main-thread delivery is
     * still queued, Robolectric drops the queued message and the bus's main-thread poster stays
     * marked busy, so no later ThreadMode.MAIN subscriber (the news screens) would get an event.
     */
    static void freshEventBus() {
        try {
            java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds, starts and shows an activity for the intent. */
    public static <T extends Activity> ActivityController<T> show(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    public static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** Runs the main looper (moving its clock on) with short sleeps until done holds. */
    public static void await(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** The texts of each shown row of a list, top to bottom. */
    public static List<List<String>> rows(android.widget.ListView list) {
        List<List<String>> out = new ArrayList<List<String>>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(texts(list.getChildAt(i)));
        }
        return out;
    }

    /** A price text ("2.804", "-0.0109") as a number. */
    public static double number(String text) {
        return Double.parseDouble(text.replace("%", ""));
    }

    /** The texts of the shown TextViews under v, in view order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
