package com.sellalia.main;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AccountExpandableAdapter;
import com.sellalia.common.bean.QqAccount;
import com.sellalia.login.LoginForQQActivity;
import com.sellalia.main.activity.AccountManageActivity;
import com.sellalia.main.activity.AuthCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The account jobs of main/: SMS phone activation and the saved-account screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {
    /**
     * This class has no started() rule, so each test calls start() and this stops what it started.
     */
    @After
    public void tearDown() {
        stop();
    }

    /**
     * A broker whose SMS codes the trade server checks (qsdm 52: 146/70 asks, 146/71 verifies,
     * 146/72 binds), activated from the options login (from_which_page 9) with the code the
     * options trade stand-in sends, read from its log as a user reads the SMS.
     */
    @Test
    public void smsActivationWithTheStandInsCode() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The console still gets everything, while log keeps a copy. Autoflush sends each println
        // through at once, so the wait below sees the line without delay.
        System.setOut(new PrintStream(new Tee(out, log), true, "UTF-8"));
        // The two config overrides set the broker and turn on the SMS step the screen needs.
        start("[login]qsdm=52", "[SmsSwitch]switch=1");
        // The finally block puts System.out back even when an assertion fails, so later tests do
        // not keep writing into this buffer.
        try {
            Intent intent = intent(AuthCodeActivity.class).putExtra("from_which_page", 9);
            Activity screen = show(AuthCodeActivity.class, intent);
            String phone = "13800138000";
            ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
            screen.findViewById(R.id.btn_getVerCode).performClick();
            Pattern sms = Pattern.compile("SMS code for " + phone + ": (\\d+)");
            // A one-element array lets the lambda store the code it finds, because it cannot
            // assign a local variable.
            String[] code = new String[1];
            await("the SMS code in the stand-in's log", () -> {
                // Each poll decodes the whole buffer again and takes the first line that matches
                // this phone.
                Matcher m = sms.matcher(new String(log.toByteArray(), StandardCharsets.UTF_8));
                if (m.find()) {
                    code[0] = m.group(1);
                }
                return code[0] != null;
            });
            // The user reads the SMS and types: the request's reply (sent right after the log
            // line) has long reached the screen by then.
            settle(2000);
            ((EditText) screen.findViewById(R.id.et_smsCode)).setText(code[0]);
            // The submit control is found by its 提交 text anywhere in the window.
            TextView submit = find(screen.getWindow().getDecorView(), "提交");
            assertNotNull("submit button", submit);
            submit.performClick();
            await("activation", screen::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            // A successful activation stores the phone number in spUtils.
            assertEquals(phone, app().spUtils.getString("phone"));
        } finally {
            System.setOut(out);
        }
    }

    /**
     * The options login saves the account it logs in with (QQ_Account<n>); the account screen
     * (opened as the login screen's account icon opens it, from_which_page_account 13) lists it
     * as the current account with its shareholder accounts; its 删除 logs that account out, so it
     * is no longer listed as the current one (it stays saved for the next login).
     */
    @Test
    public void savedAccountListedAndRemoved() throws Exception {
        start();
        // login fills in the account and password on the options login screen opened with
        // from_which_page 2.
        Activity login = login(show(LoginForQQActivity.class,
                intent(LoginForQQActivity.class).putExtra("from_which_page", 2)), "880001", "123456");
        await("the options login", login::isFinishing);

        Activity screen = show(AccountManageActivity.class,
                intent(AccountManageActivity.class).putExtra("from_which_page_account", 13));
        List<String> listed = texts(screen.findViewById(R.id.elv));
        // The first group lists the account, then the 当前帐号 marker, then its shareholder account.
        assertEquals("880001", listed.get(0));
        assertEquals("当前帐号", listed.get(1));
        assertTrue(listed.toString(), listed.contains("A100880001"));

        screen.findViewById(R.id.tv_account_delect).performClick();
        // Gives the logout triggered by 删除 time to finish before the checks.
        settle(300);
        assertFalse(app().isTradeLogin);
        listed = texts(screen.findViewById(R.id.elv));
        // After the logout only the account text is left, with no current marker or shareholder
        // row.
        assertEquals(Collections.singletonList("880001"), listed);
    }

    /**
     * Two saved accounts, both expanded: a shareholder account of the first one, clicked after
     * the second one's rows were built, is shown with the first account.
     */
    @Test
    public void shareholderShownWithItsOwnAccount() throws Exception {
        start();
        Activity screen = show(AccountManageActivity.class,
                intent(AccountManageActivity.class).putExtra("from_which_page_account", 13));
        QqAccount first = new QqAccount(), second = new QqAccount();
        first.account = "880001";
        second.account = "880002";
        AccountExpandableAdapter adapter = new AccountExpandableAdapter(screen, Arrays.asList(first, second),
                Arrays.asList(Collections.singletonList("A100880001"), Collections.singletonList("A100880002")), true, 0);
        ExpandableListView list = new ExpandableListView(screen);
        // Group 0's child row is built first and group 1's after it. The click on the first row
        // must still report account 880001, not the group built last.
        View shareholder = adapter.getChildView(0, 0, true, null, list);
        adapter.getChildView(1, 0, true, null, list);
        shareholder.performClick();
        assertEquals("股东账号:A100880001账户:880001", ShadowToast.getTextOfLatestToast());
    }

    /** Writes to both streams. */
    static final class Tee extends OutputStream {
        /**
         * Every byte goes to a first, then to b, so the console copy is written before the log
         * copy.
         */
        private final OutputStream a, b;

        Tee(OutputStream a, OutputStream b) {
            this.a = a;
            this.b = b;
        }

        /**
         * Both writes are synchronized on the Tee, so two threads printing at once cannot
         * interleave their bytes within one call.
         */
        @Override
        public synchronized void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public synchronized void write(byte[] buf, int off, int len) throws java.io.IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
