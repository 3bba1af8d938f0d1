package com.sellalia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.app.SplashActivity;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.LoginRequest;
import com.sellalia.common.net.ConnectManager;
import com.sellalia.futures.trade.service.FuturesService;
import com.sellalia.login.LoginForQQActivity;
import com.sellalia.stubs.StandIns;
import com.sellalia.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/**
 * The one test support of the tests that run the app against the stand-in servers: the stand-ins
 * on free ports without market ticks (prices stay put, resting orders rest), the app pointed at
 * them as its certify reply points it, the start-up load run by the launcher, the screens shown
 * as the host shows them (Robolectric only records startActivity), a bounded wait that runs the
 * main looper while the app's socket threads work, the texts on screen, and the static state that
 * outlives a test (EventBus, the double-tap guard, the futures connection, the app's static flags)
 * reset in one place. Shared by every test that starts the stand-ins, and by the start command.
 */
public final class TestApp {
    public static final long WAIT_MS = 20000, STEP_MS = 50;
    private static StandIns servers;
    /** The activities shown so far, not yet destroyed. */
    private static final List<ActivityController<? extends Activity>> started =
            new ArrayList<ActivityController<? extends Activity>>();

    private TestApp() {
    }

    /** The stand-ins alone on free ports, after resetting the static state of earlier tests. */
    public static StandIns standIns() throws Exception {
        reset();
        StandIns.Config c = StandIns.Config.freePorts();
        c.tickMillis = 0;
        servers = StandIns.start(c);
        return servers;
    }

    /**
     * The static state that outlives a test, as a new process has it: a new default EventBus (the
     * old one keeps the subscribers of screens never destroyed, and a main-thread delivery dropped
     * with an earlier test's looper leaves it marked busy); no last tap for the double-tap guard
     * (an earlier test's tap, on a clock that Robolectric has set back since, would swallow this
     * test's taps); no futures connection or login; the app's static flags at their defaults.
     */
    private static void reset() {
        started.clear();
        QlMobileApp.isMove = false;
        QlMobileApp.isShow = false;
        QlMobileApp.queryCodeType = 0;
        try {
            set(EventBus.class, "defaultInstance", null);
            set(ClickUtils.class, "lastClick", 0L);
            ConnectManager futures = (ConnectManager) set(FuturesService.class, "connection", null);
            if (futures != null) {
                futures.disconnect();
            }
            set(FuturesService.class, "loggedIn", false);
            set(FuturesService.class, "account", null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a static field, returning its old value. */
    private static Object set(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        Object old = f.get(null);
        f.set(null, value);
        return old;
    }

    /**
     * The stand-ins, and the app pointed at them through its certify address (addr_attestation,
     * which QlMobileApp tries before the ini's [RzIp]; the certify reply gives the others) and
     * restarted (onCreate reads the prefs), with iniOverrides ("[section]key=value", lines a
     * broker's build sets differently) put ahead of the main ini's own; the user allows the
     * phone-state permission the trade logins ask for.
     */
    public static StandIns point(String... iniOverrides) throws Exception {
        standIns();
        QlMobileApp app = app();
        if (iniOverrides.length > 0) {
            StringBuilder text = new StringBuilder();
            for (String o : iniOverrides) {
                int close = o.indexOf(']');
                text.append(o, 0, close + 1).append('\n').append(o.substring(close + 1)).append('\n');
            }
            InputStream in = app.getAssets().open(QlMobileApp.MAIN_INI);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            text.append(new String(out.toByteArray(), StandardCharsets.UTF_8));
            FileOutputStream w = new FileOutputStream(app.getFileStreamPath(QlMobileApp.MAIN_INI));
            w.write(text.toString().getBytes(StandardCharsets.UTF_8));
            w.close();
        }
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app.spUtils.putList(Collections.singletonList(servers.address("certify") + "|认证"), "addr_attestation");
        app.onCreate();
        return servers;
    }

    /** point, then the start-up load run by the launcher until it enters the home page (not shown). */
    public static StandIns start(String... iniOverrides) throws Exception {
        point(iniOverrides);
        QlMobileApp app = app();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        await("the start-up load (txbj_menu, then the splash enters the home page)",
                () -> !TextUtils.isEmpty(app.spUtils.getString("txbj_menu")) && splash.get().isFinishing());
        splash.pause().stop().destroy();
        shadowOf(app).clearNextStartedActivities();
        return servers;
    }

    /** A rule that runs start() before each test and stop() after it. */
    public static TestRule started() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                start();
            }

            @Override
            protected void after() {
                stop();
            }
        };
    }

    /** For the trade client tests: a trade login (146/1) of the account with password 123456. */
    public static LoginRequest loginRequest(String account) {
        LoginRequest r = new LoginRequest();
        r.account = account;
        r.password = "123456";
        r.branchCode = "";
        r.version = "1";
        return r;
    }

    /** Destroys the screens shown, closes the app's connections and the stand-ins. */
    public static void stop() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.remove(i).pause().stop().destroy();
        }
        QlMobileApp app = app();
        if (app.mHqNet != null) {
            app.mHqNet.close();
        }
        if (app.mMessageNet != null) {
            app.mMessageNet.close();
        }
        if (app.mTradeqqNet != null) {
            app.mTradeqqNet.closeConnect();
        }
        if (app.mTradegpNet != null) {
            app.mTradegpNet.closeConnection();
        }
        if (servers != null) {
            servers.close();
            servers = null;
        }
        shadowOf(Looper.getMainLooper()).idle();
        reset();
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
        started.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** The shown activity recreated with its saved state, as a rotation does. */
    public static void recreate(Activity activity) {
        for (ActivityController<? extends Activity> c : started) {
            if (c.get() == activity) {
                c.recreate();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the activity that the app started last. */
    public static <T extends Activity> T next(Class<T> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null
                || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + next);
        }
        return show(expected, next);
    }

    /** The manifest's launcher activity, shown. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        return show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        return show(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * Runs the main looper and shows each activity that the current one starts, until one of the
     * targets is on screen; at most timeoutMs. Returns the activity reached, or the last one shown.
     */
    public static Activity follow(Activity current, long timeoutMs, Class<?>... targets) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("[start] " + current.getClass().getSimpleName() + " starts "
                        + next.getComponent().getClassName());
                current = show(next);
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

    /** Destroys the shown activities that called finish(), as the host does. */
    public static void destroyFinished() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (started.get(i).get().isFinishing()) {
                started.remove(i).pause().stop().destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The trade login screen's account and password typed and its login button tapped. */
    public static <T extends Activity> T login(T screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.et_user)).setText(account);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
        screen.findViewById(R.id.btn_login_trade).performClick();
        return screen;
    }

    /** Options account 880001 logged in on the options login screen opened from page (from_which_page). */
    public static void optionsLogin(int page) throws Exception {
        login(show(LoginForQQActivity.class, intent(LoginForQQActivity.class).putExtra("from_which_page", page)),
                "880001", "123456");
        await("the options login", () -> app().isTradeLogin);
    }

    /**
     * One step of the main looper: runs what is due, moves Robolectric's clock (which stands still
     * by itself) on by STEP_MS so that delayed messages come due, then sleeps for the socket threads.
     */
    public static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        Thread.sleep(STEP_MS);
    }

    /** Runs the main looper (step) until done holds; fails after WAIT_MS. */
    public static void await(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; dialog " + dialogTexts()
                        + ", toast " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(STEP_MS);
        }
    }

    /** As await, answering 确定 in each dialog that comes up (risk notice, order confirmation). */
    public static void acceptDialogsUntil(String what, Callable<Boolean> done) throws Exception {
        await(what, () -> {
            if (done.call()) {
                return true;
            }
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {
                View ok = find(d.getWindow().getDecorView(), "确定");
                if (ok != null) {
                    ok.performClick();
                }
            }
            return false;
        });
    }

    /** Runs the main looper (step) for about ms milliseconds (replies still on their way). */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            step();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A shown dialog whose texts contain part (after running the main looper), or null. */
    public static Dialog dialogWith(String part) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.getWindow() != null && texts(d.getWindow().getDecorView()).toString().contains(part)) {
                return d;
            }
        }
        return null;
    }

    /** The texts of the dialog on screen, or an empty list. */
    public static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : new ArrayList<String>();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    /** The texts of the shown TextViews under v, in view order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        collect(v, out, false);
        return out;
    }

    /** The texts of the activity's TextViews at least partly on screen (not on a pager's neighbour pages). */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), out, true);
        return out;
    }

    private static void collect(View v, List<String> out, boolean onScreen) {
        if (v == null || v.getVisibility() != View.VISIBLE
                || onScreen && (!v.isShown() || !v.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(onScreen ? t.toString().trim().replace('\n', ' ') : t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out, onScreen);
            }
        }
    }

    /** The texts of each shown row of a list, top to bottom. */
    public static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<List<String>>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(texts(list.getChildAt(i)));
        }
        return out;
    }

    /** The index-th text of each shown row of a list that has one, top to bottom. */
    public static List<String> column(ListView list, int index) {
        List<String> out = new ArrayList<String>();
        for (List<String> row : rows(list)) {
            if (row.size() > index) {
                out.add(row.get(index));
            }
        }
        return out;
    }

    /** The contract the quote and trade screens open (pref hyinfo, as the quote lists set it). */
    public static void contract(int market, String code, String name, String callPut) {
        HyInfo c = new HyInfo();
        c.market = (byte) market;
        c.code = code;
        c.name = name;
        c.callPut = callPut;
        app().spUtils.putString("hyinfo", new Gson().toJson(c));
    }

    /** A price text ("2.804", "-0.0109", "1.2%") as a number. */
    public static double number(String text) {
        return Double.parseDouble(text.replace("%", ""));
    }

    /** The first shown TextView under v whose text is t, or null. */
    public static TextView find(View v, String t) {
        return (TextView) first(v, x -> x instanceof TextView && t.equals(((TextView) x).getText().toString().trim()));
    }

    /** The first view under v (v included, in view order, invisible parts skipped) that matches, or null. */
    public static View first(View v, Predicate<View> match) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = first(g.getChildAt(i), match);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Draws the activity's window into a PNG file. */
    public static void png(Activity activity, File file) throws IOException {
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

    /** A Handler on the main looper that keeps the messages the app's clients deliver. */
    public static final class Collector extends Handler {
        final List<Message> messages = new ArrayList<Message>();

        public Collector() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            synchronized (messages) {
                messages.add(Message.obtain(msg));
            }
        }

        /** Waits for a message what/arg1 (what -1: a reply 100 or an error 102) and takes it out of the list. */
        public Message await(int what, int arg1) throws InterruptedException {
            long end = System.currentTimeMillis() + WAIT_MS;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                synchronized (messages) {
                    for (Message m : messages) {
                        if ((what == -1 ? m.what == 100 || m.what == 102 : m.what == what) && m.arg1 == arg1) {
                            messages.remove(m);
                            return m;
                        }
                    }
                }
                Thread.sleep(20);
            }
            StringBuilder got = new StringBuilder();
            synchronized (messages) {
                for (Message m : messages) {
                    got.append(' ').append(m.what).append('/').append(m.arg1).append('=').append(m.obj);
                }
            }
            fail("no message " + what + "/" + arg1 + " within " + WAIT_MS + " ms; got:" + got);
            return null;
        }
    }
}
