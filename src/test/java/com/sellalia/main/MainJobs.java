package com.sellalia.main;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared by the settings, account, SMS and notice job tests: the stand-in servers started
 * in-process on free ports (no market ticks), the app pointed at them through its certify address
 * (pref addr_attestation, as a certify reply of an earlier run leaves it), the start-up load run
 * by the splash screen, and a bounded wait that runs the main looper while the socket threads work.
 */
final class MainJobs {
    static final long WAIT_MS = 20000;

    private MainJobs() {
    }

    static QlMobileApp app() {
        return (QlMobileApp) RuntimeEnvironment.getApplication();
    }

    /**
     * Stand-ins started, the app pointed at them (and restarted with iniOverrides, lines of the
     * main ini that a broker's build sets differently, put ahead of the asset's own), and the
     * start-up load done.
     */
    static StandIns start(String... iniOverrides) throws Exception {
        StandIns.Config c = StandIns.Config.freePorts();
        c.tickMillis = 0;
        StandIns s = StandIns.start(c);
        QlMobileApp app = app();
        if (iniOverrides.length > 0) {
            writeMainIni(iniOverrides);
        }
        app.spUtils.putList(Collections.singletonList(s.address("certify") + "|认证"), "addr_attestation");
        app.onCreate();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        await("the start-up load (txbj_menu)", () -> !TextUtils.isEmpty(app.spUtils.getString("txbj_menu")));
        splash.pause().stop().destroy();
        return s;
    }

    /** The main ini (files dir, read before the asset) with the given "[section]key=value" lines first. */
    private static void writeMainIni(String[] overrides) throws IOException {
        QlMobileApp app = app();
        StringBuilder text = new StringBuilder();
        for (String o : overrides) {
            int close = o.indexOf(']');
            text.append(o, 0, close + 1).append('\n').append(o.substring(close + 1)).append('\n');
        }
        InputStream in = app.getAssets().open(QlMobileApp.MAIN_INI);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        text.append(new String(out.toByteArray(), StandardCharsets.UTF_8));
        File f = app.getFileStreamPath(QlMobileApp.MAIN_INI);
        FileOutputStream w = new FileOutputStream(f);
        w.write(text.toString().getBytes(StandardCharsets.UTF_8));
        w.close();
    }

    /** Builds, starts and shows an activity for the intent. */
    static <T extends Activity> ActivityController<T> show(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** Runs the main looper (moving its clock on) with short sleeps until done holds. */
    static void await(String what, Callable<Boolean> done) throws Exception {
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

    /** Runs the main looper (moving its clock on) with short sleeps for about ms milliseconds. */
    static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under v, in view order. */
    static List<String> texts(View v) {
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

    /** The first shown TextView under v whose text is text. */
    static TextView withText(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = withText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
