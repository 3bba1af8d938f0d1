package com.sellalia.stock;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.app.SplashActivity;
import com.sellalia.stubs.StandIns;
import com.sellalia.utils.ClickUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared by the trade job tests (stock, futures, strategies): the stand-in servers on free ports
 * (no market ticks, so orders stay pending), the app pointed at them as its certify reply points
 * it, the start-up load run by the launcher, and a bounded wait that runs the main looper while
 * the app's socket threads work.
 */
public final class TradeRun {
    static final long WAIT_MS = 15000;

    private TradeRun() {
    }

    /** Starts the stand-ins and runs the app's start-up against them. */
    public static StandIns start() throws Exception {
        QlMobileApp app = (QlMobileApp) RuntimeEnvironment.getApplication();
        // A fresh process: the double-tap guard's last tap is from an earlier test, on a clock
        // that Robolectric has set back since.
        java.lang.reflect.Field lastClick = ClickUtils.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        // The user allows the phone-state permission the trade logins ask for.
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        StandIns.Config c = StandIns.Config.freePorts();
        c.tickMillis = 0;
        StandIns s = StandIns.start(c);
        app.spUtils.putList(Collections.singletonList(s.address("certify") + "|认证"), "addr_attestation");
        app.onCreate();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        await("the start-up load (txbj_menu)", () -> !TextUtils.isEmpty(app.spUtils.getString("txbj_menu")));
        splash.pause().stop().destroy();
        return s;
    }

    public static QlMobileApp app() {
        return (QlMobileApp) RuntimeEnvironment.getApplication();
    }

    public static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** Builds, starts and shows an activity for the intent. */
    public static <T extends Activity> T show(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** Shows the activity that the app started last (Robolectric only records startActivity). */
    public static <T extends Activity> T next(Class<T> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null
                || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + next);
        }
        return show(expected, next);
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

    /** A shown dialog whose texts contain part (after running the main looper), or null. */
    public static android.app.Dialog dialogWith(String part) {
        shadowOf(Looper.getMainLooper()).idle();
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog d = shown.get(i);
            if (d.isShowing() && d.getWindow() != null && texts(d.getWindow().getDecorView()).toString().contains(part)) {
                return d;
            }
        }
        return null;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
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

    /** The first shown TextView under v whose text is t, or null. */
    public static TextView find(View v, String t) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && t.equals(((TextView) v).getText().toString().trim())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView f = find(g.getChildAt(i), t);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
