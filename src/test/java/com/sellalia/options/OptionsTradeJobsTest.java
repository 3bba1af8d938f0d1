package com.sellalia.options;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.qianlong.dongxing.R;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.login.LoginForQQActivity;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.main.activity.TradeActivity;
import com.sellalia.options.activity.BankTransferActivity;
import com.sellalia.options.activity.ExerciseActivity;
import com.sellalia.options.activity.LockUnlockActivity;
import com.sellalia.options.activity.MoneyDetailActivity;
import com.sellalia.options.activity.OptionsOpenActivity;
import com.sellalia.options.fragment.OrderOptionsFragment;
import com.sellalia.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The options trading jobs run as a user runs them: the stand-in servers on free ports, the app
 * pointed at them the way it is pointed at real ones (the certify address in prefs; its reply
 * gives the quote and trade addresses; the trade server chosen in prefs as the server picker
 * stores it), the start-up load, then each screen driven through its own views (typing into the
 * EditTexts, clicking the buttons and the dialog buttons) while the socket threads talk to the
 * stand-ins (account 880001 / 123456 of stubs/.../data/accounts.txt). The screen is tall so that
 * the lists below the order form get room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class OptionsTradeJobsTest {
    /**
     * Appears in the trade home's 帐号 text and as the suffix of the in-memory trade password key.
     */
    static final String ACCOUNT = "880001";
    /** A call a month out (stubs data options.txt), so the order is not held up by an expiry warning. */
    static final String CONTRACT = "10009019";

    /**
     * Set in setUp and used by every step for prefs, login state and Robolectric shadows.
     */
    private QlMobileApp app;

    @Before
    public void setUp() throws Exception {
        app = app();
        app.spUtils.putString("select_addr_trade_qq", start().address("options"));
    }

    @After
    public void tearDown() {
        stop();
    }

    @Test
    public void loginWithTheRightPasswordReachesTheTradeHome() throws Exception {
        TradeActivity home = loggedInHome(); // the login opens the trade screen
        assertTrue(shown(home).contains("欢迎您,张三"));
        assertTrue(shown(home).contains("帐号:" + ACCOUNT));
        // the trade password (123456) is kept in memory for a reconnect, not in the stored settings
        assertEquals("123456", app.tradePasswords.get("ACCOUNT" + ACCOUNT));
        // No value of any kind in the settings file may equal the password.
        assertFalse(app.getSharedPreferences(PrefsUtils.FILE, 0).getAll().containsValue("123456"));
    }

    @Test
    public void loginWithAWrongPasswordShowsTheServersError() throws Exception {
        LoginForQQActivity screen = login(show(LoginForQQActivity.class,
                intent(LoginForQQActivity.class).putExtra("from_which_page", 13)), ACCOUNT, "654321");
        await("the error dialog", () -> dialogTexts().contains("交易密码错误"));
        assertFalse(app.isTradeLogin);
        // The login screen stays open for another try.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anOrderFromTheOrderScreenShowsInTheOrderQueryAndChangesTheFunds() throws Exception {
        TradeActivity home = loggedInHome();
        // The free funds are read before the order so the later read can be compared with them.
        double before = availableFunds(home);

        SubMainActivity order = openOrderScreen();
        View form = orderForm(order);
        type(form, R.id.et_hand, "2");
        form.findViewById(R.id.ll_order1).performClick(); // 买开
        acceptDialogsUntil("the order", () -> "委托成功".equals(ShadowToast.getTextOfLatestToast()));
        // the 持仓 tab's first row (10009009, bought at 0.0850) opens its order popup
        final View holdings = form.findViewById(R.id.fl_query);
        // The 持仓 tab's rows load after the reply; the first visible order icon belongs to
        // 10009009.
        await("the positions", () -> first(holdings, v -> v.getId() == R.id.iv_entrust && v.isShown()) != null);
        first(holdings, v -> v.getId() == R.id.iv_entrust && v.isShown()).performClick();
        // Opened as a popup window, so its content is read through the app's latest popup.
        assertTrue(texts(shadowOf(app).getLatestPopupWindow().getContentView()).contains("均价:0.0850"));

        tab(form, 2).performClick(); // 委托
        // Tab 2 is 委托; the new order appears as 买入开仓.
        await("the order in the order query", () -> texts(form.findViewById(R.id.fl_query)).contains("买入开仓"));

        // The buy ties up money, so the second read of the funds details must be lower.
        assertTrue("less money available after buying", availableFunds(home) < before);
    }

    @Test
    public void aRestingOrderIsCancelledFromTheCancelTab() throws Exception {
        loginOnly();
        SubMainActivity order = openOrderScreen();
        View form = orderForm(order);
        // Each click lowers the price by one tick, so ten clicks leave the bid below the ask and
        // the order rests unfilled.
        for (int i = 0; i < 10; i++) {
            form.findViewById(R.id.ll_price_del).performClick(); // ten ticks under the ask: it rests
        }
        // Read after lowering, the price identifies the order's row in the cancel list and in the
        // confirmation.
        final String price = text(form, R.id.tv_bPrice);
        type(form, R.id.et_hand, "3");
        form.findViewById(R.id.ll_order1).performClick();
        acceptDialogsUntil("the order", () -> "委托成功".equals(ShadowToast.getTextOfLatestToast()));

        tab(form, 1).performClick(); // 撤单
        final View list = form.findViewById(R.id.fl_query);
        await("the resting order in the cancel list", () -> texts(list).contains(price));
        ((View) find(list, price).getParent()).performClick(); // a tap on the order's row shows its cancel button
        // Runs the main-looper work so that the expanded row shows its cancel icon.
        shadowOf(Looper.getMainLooper()).idle();
        View cancel = first(list, v -> v.getId() == R.id.iv_right && v.isShown());
        assertNotNull("a cancel button on the order's row", cancel);
        cancel.performClick();
        // The confirmation's texts are joined into one string and checked line by line, each line
        // using a full-width colon.
        String confirm = texts(dialogWith("撤单").getWindow().getDecorView()).toString(); // the cancel confirmation
        for (String line : new String[]{"委托状态：已报", "合约代码：" + CONTRACT, "合约名称：50ETF购", "委托价格：" + price, "委托数量：3"}) {
            assertTrue(confirm, confirm.contains(line));
        }
        // (?s) lets . cross line breaks, so a digit run after 委托编号： matches wherever it falls in
        // the text.
        assertTrue(confirm, confirm.matches("(?s).*委托编号：\\d+.*"));
        // The order counts as gone only once 委托已发送 is shown and the price has left the list.
        acceptDialogsUntil("the cancel", () -> dialogTexts().contains("委托已发送"));
        await("the order gone from the cancel list", () -> !texts(list).contains(price));
    }

    @Test
    public void aPositionIsPartlyClosedFromThePositionsScreen() throws Exception {
        loginOnly();
        OptionsOpenActivity positions = show(OptionsOpenActivity.class, new Intent(app, OptionsOpenActivity.class));
        final ListView list = (ListView) positions.findViewById(R.id.listview);
        // 880001 holds two positions.
        await("the positions", () -> list.getChildCount() == 2);
        // badge, name, lots, available: 880001 holds 10 lots of 10009009 (stubs data positions.txt)
        View row = list.getChildAt(0);
        // Cells 0, 2 and 3 are the badge, lots and available lots; cell 1, the name, is checked
        // below.
        assertEquals(Arrays.asList("权利", "10", "10"), Arrays.asList(texts(row).get(0), texts(row).get(2), texts(row).get(3)));
        // each cell under its header, and the profit cell the row's (last - cost) x 10 lots x 10000
        ViewGroup headers = (ViewGroup) positions.findViewById(R.id.ll_title_group);
        assertEquals(Arrays.asList("合约名称", "持仓/可用", "均价/现价", "浮动盈亏"), texts(headers));
        // The cells under each header: name; lots and available; cost and last price; floating
        // profit.
        int[][] cells = {{R.id.tv_filed1}, {R.id.tv_filed2, R.id.tv_filed3}, {R.id.tv_filed4, R.id.tv_filed5}, {R.id.tv_filed6}};
        for (int h = 0; h < cells.length; h++) {
            View header = headers.getChildAt(h);
            for (int id : cells[h]) {
                View cell = row.findViewById(id);
                // mid is the cell's horizontal centre in row coordinates: half its width plus each
                // ancestor's left up to the row. A cell 80 wide at left 20 in a column at left 100
                // gives 40 + 20 + 100 = 160, which must lie strictly inside its header's left and
                // right.
                int mid = cell.getWidth() / 2;
                for (View v = cell; v != row; v = (View) v.getParent()) {
                    mid += v.getLeft();
                }
                assertTrue(texts(header).get(0), mid > header.getLeft() && mid < header.getRight());
            }
        }
        assertTrue(text(row, R.id.tv_filed1).startsWith("50ETF购"));
        // Profit is (last − cost) × 10 lots × 10000; last 0.0900 and cost 0.0850 give 0.0050 ×
        // 100000 = 500, within 0.005.
        assertEquals((number(text(row, R.id.tv_filed5)) - number(text(row, R.id.tv_filed4))) * 10 * 10000,
                number(text(row, R.id.tv_filed6)), 0.005);
        // Tapping the row expands it; the looper runs so the 快速平仓 button exists, and again so its
        // dialog exists.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        find(list.getChildAt(0), "快速平仓").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first EditText in the close dialog takes the lots to close.
        EditText lots = (EditText) first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof EditText);
        lots.setText("3");
        acceptDialogsUntil("the close", () -> "委托成功".equals(ShadowToast.getTextOfLatestToast()));
        // Closing 3 of 10 leaves 7 held and 7 available.
        await("the position after the close", () -> list.getChildCount() == 2
                && texts(list.getChildAt(0)).subList(2, 4).equals(Arrays.asList("7", "7")));
    }

    @Test
    public void sharesAreLockedFromTheLockScreen() throws Exception {
        loginOnly();
        LockUnlockActivity lock = show(LockUnlockActivity.class, new Intent(app, LockUnlockActivity.class));
        // The lockable quantity shown once the reply arrives is 100000.
        await("the lockable quantity", () -> "100000".equals(text(lock, R.id.et_kssl)));
        type(lock.getWindow().getDecorView(), R.id.et_sdsl, "10000");
        lock.findViewById(R.id.btn_perform).performClick();
        acceptDialogsUntil("the lock", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功！委托编号："));
        await("the locked quantity in the list", () -> "10000".equals(text(lock, R.id.tv_lock)));
        // 90000 is the 100000 lockable less the 10000 just locked.
        assertEquals("90000", text(lock, R.id.tv_locked));
    }

    @Test
    public void anOptionIsExercisedFromTheExerciseScreen() throws Exception {
        loginOnly();
        ExerciseActivity screen = show(ExerciseActivity.class, new Intent(app, ExerciseActivity.class));
        final EditText quantity = (EditText) screen.findViewById(R.id.et_num);
        // The hint starts with 可行权 once the exercisable quantity has arrived.
        await("the exercisable quantity", () -> String.valueOf(quantity.getHint()).startsWith("可行权"));
        quantity.setText("1");
        screen.findViewById(R.id.btn_ok).performClick();
        acceptDialogsUntil("the exercise", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功！委托编号："));
    }

    @Test
    public void moneyIsTransferredFromTheBankScreen() throws Exception {
        loginOnly();
        BankTransferActivity bank = show(BankTransferActivity.class, new Intent(app, BankTransferActivity.class));
        // 工商银行 shows that the bank list has loaded.
        await("the bank list", () -> "工商银行".equals(text(bank, R.id.tv_beak_yh)));
        type(bank.getWindow().getDecorView(), R.id.et_beak_zzje, "1000");
        bank.findViewById(R.id.btn_beak_yhtoping).performClick(); // 银行转衍生品
        // A successful transfer reports its 流水号 in a toast.
        acceptDialogsUntil("the transfer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("流水号："));
        final View records = bank.findViewById(R.id.fl_beak_query);
        // The record shows the amount with two decimals.
        await("the transfer in the records", () -> texts(records).contains("1000.00"));
    }

    // ---- the user's steps ----

    private void loginOnly() throws Exception {
        optionsLogin(13);
        // Drops the TradeActivity start recorded by the login, so later lookups do not return it.
        shadowOf(app).clearNextStartedActivities();
    }

    /** Logged in, and the trade home it opens shown with its funds. */
    private TradeActivity loggedInHome() throws Exception {
        optionsLogin(13);
        TradeActivity home = next(TradeActivity.class);
        // Waits until total assets are shown, so the home is ready for availableFunds.
        await("the funds on the trade home", () -> !TextUtils.isEmpty(text(home, R.id.tv_zzc)));
        return home;
    }

    /** 可用资金 on the funds details the trade home's funds area opens. */
    private double availableFunds(TradeActivity home) throws Exception {
        // The funds area only records an intent for MoneyDetailActivity, so the test checks its
        // target and builds the screen with show.
        home.findViewById(R.id.ll_zjxq).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MoneyDetailActivity.class.getName(), intent.getComponent().getClassName());
        MoneyDetailActivity details = show(MoneyDetailActivity.class, intent);
        // Waits until a text exists after the 可用资金 label, since that next text is its value.
        await("the funds details", () -> shown(details).indexOf("可用资金") >= 0
                && shown(details).size() > shown(details).indexOf("可用资金") + 1);
        List<String> texts = shown(details);
        // The value is parsed from the text just after the label.
        return Double.parseDouble(texts.get(texts.indexOf("可用资金") + 1));
    }

    /** The order page of the contract screen, opened as the quote lists open it (pref hyinfo). */
    private SubMainActivity openOrderScreen() throws Exception {
        // Registers CONTRACT with market 18 and type "C", then opens sub_index 4, the order page.
        contract(18, CONTRACT, "50ETF购" + CONTRACT, "C");
        Intent intent = new Intent(app, SubMainActivity.class);
        intent.putExtra("sub_index", 4);
        SubMainActivity screen = show(SubMainActivity.class, intent);
        final View form = orderForm(screen);
        // Ready once the bid is neither empty nor "0.000" and the sell line reads 卖开: followed by
        // digits.
        await("the quote and the maximum quantities on the order form", () -> {
            String bid = text(form, R.id.tv_bPrice);
            return !TextUtils.isEmpty(bid) && !"0.000".equals(bid)
                    && text(form, R.id.tv_sell_num).matches("卖开:\\d+");
        });
        return screen;
    }

    private static View orderForm(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderOptionsFragment) {
                return f.getView();
            }
        }
        // Fails the test at once if the screen holds no order page.
        throw new AssertionError("no order page");
    }

    private static View tab(View form, int index) {
        // Children of the rl_tab RadioGroup; these tests use 1 for 撤单 and 2 for 委托.
        return ((RadioGroup) form.findViewById(R.id.rl_tab)).getChildAt(index);
    }

    // ---- reading the screen ----

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Every visible text under the activity's decor view, in the order texts returns them.
     */
    private static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }
}
