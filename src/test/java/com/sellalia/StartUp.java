package com.sellalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.stubs.StandIns;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's start under Robolectric, the way the host starts it (shared by AppStart, the start
 * command, and StartUpTest): Robolectric has already created the Application named in the
 * manifest (QlMobileApp); launch() builds the manifest's launcher activity, and follow() plays
 * the host for the activities the app starts (Robolectric only records startActivity), running
 * the main looper while the app's socket threads talk to the stand-in servers.
 */
final class StartUp {
    /** The activities started so far, newest last, not yet destroyed. */
    private static final List<ActivityController<? extends Activity>> started =
            new ArrayList<ActivityController<? extends Activity>>();

    private StartUp() {
    }

    /**
     * Stand-ins on free ports, with the app pointed at them through its prefs: the certify
     * address (addr_attestation, which QlMobileApp tries before the ini's [RzIp]); the certify
     * reply then gives the app the addresses of the others. QlMobileApp reads the prefs in
     * onCreate, so onCreate runs again, as when the process restarts with these prefs.
     */
    static StandIns standInsOnFreePorts() throws IOException {
        StandIns.Config c = StandIns.Config.freePorts();
        c.tickMillis = 0;
        StandIns s = StandIns.start(c);
        QlMobileApp app = (QlMobileApp) RuntimeEnvironment.getApplication();
        app.spUtils.putList(Collections.singletonList(s.address("certify") + "|认证"), "addr_attestation");
        app.onCreate();
        return s;
    }

    /** The manifest's launcher activity, built, started, resumed and visible. */
    static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        return start(intent);
    }

    /** Builds the activity an intent names, as the host would. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        ComponentName c = intent.getComponent();
        Class<? extends Activity> cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        controller.setup().visible();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * One step of the main looper: runs what is due, then moves Robolectric's clock (which stands
     * still by itself) on by STEP_MS, so that delayed messages (the splash delay) come due as in
     * real time, then sleeps STEP_MS for the socket threads.
     */
    static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        Thread.sleep(STEP_MS);
    }

    static final long STEP_MS = 50;

    /**
     * Runs the main looper (step) and starts each activity
     * that the current one starts, until one of the given classes is on screen; at most timeoutMs.
     * Returns the activity reached, or the last one started when time ran out.
     */
    static Activity follow(Activity current, long timeoutMs, Class<?>... targets) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        Application app = RuntimeEnvironment.getApplication();
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("[start] " + current.getClass().getSimpleName() + " starts "
                        + next.getComponent().getClassName());
                current = start(next);
                destroyFinished();
            }
            for (Class<?> t : targets) {
                if (t.isInstance(current)) {
                    return current;
                }
            }
            if (System.currentTimeMillis() > end) {
                return current;
            }
            step();
        }
    }

    /** Destroys the started activities that called finish(), as the host does. */
    private static void destroyFinished() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (started.get(i).get().isFinishing()) {
                started.remove(i).pause().stop().destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The end of the run: destroys the activities still there and closes the app's quote and news
     * connections (static state such as EventBus subscribers outlives a test otherwise).
     */
    static void close() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.remove(i).pause().stop().destroy();
        }
        QlMobileApp app = (QlMobileApp) RuntimeEnvironment.getApplication();
        if (app.mHqNet != null) {
            app.mHqNet.close();
        }
        if (app.mMessageNet != null) {
            app.mMessageNet.close();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for about ms milliseconds (replies still on their way). */
    static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            step();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The texts of the TextViews (buttons, tabs included) that are shown and at least partly on
     * screen (not on a ViewPager's neighbour pages), in view order.
     */
    static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                texts.add(t.toString().trim().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    static void png(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
