package com.sellalia.options;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.qianlong.dongxing.R;
import com.sellalia.login.LoginForQQActivity;
import com.sellalia.main.activity.DefalutPriceActivity;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.main.activity.TradeActivity;
import com.sellalia.options.activity.EntrustBtnStyleActivity;
import com.sellalia.options.activity.EntrustSetActivity;
import com.sellalia.options.activity.ExerciseActivity;
import com.sellalia.options.activity.GroupDepositActivity;
import com.sellalia.options.activity.ModfiyPwdActivity;
import com.sellalia.options.activity.OptionsQueryActivity;
import com.sellalia.options.activity.OptionsQueryManageActivity;
import com.sellalia.options.activity.QueryHistoryOrderActivity;
import com.sellalia.options.fragment.OrderOptionsFragment;
import com.sellalia.TestApp;
import com.sellalia.common.bean.GroupItem;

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
 * More options jobs as a user runs them against the stand-ins (account 880001 / 123456, stubs
 * data): the password change, the order history, the order settings and the combination margin
 * screen, each driven through its own views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class OptionsMoreJobsTest {

    @Before
    public void setUp() throws Exception {
        app().spUtils.putString("select_addr_trade_qq", start().address("options"));
    }

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void aChangedPasswordIsNeededAtTheNextLogin() throws Exception {
        // 880002 must change its 口令 (type 4) at login; its trade password stays, so the trade
        // home's requests still go through
        login(show(LoginForQQActivity.class, intent(LoginForQQActivity.class).putExtra("from_which_page", 13)),
                "880002", "654321");
        // Logging in as 880002 triggers the forced 口令 change, which shows a dialog titled 修改口令.
        await("the forced 口令 change", () -> dialogWith("修改口令") != null);
        // The dialog's own decor view is used as the search root, because its fields are not in
        // the activity's view tree.
        View change = dialogWith("修改口令").getWindow().getDecorView();
        type(change, R.id.et_pwd, "654321");
        type(change, R.id.et_newPwd, "135790");
        type(change, R.id.et_confirmPwd, "135790");
        change.findViewById(R.id.btn_confirm).performClick();
        // Confirming the change finishes the login, and isTradeLogin becomes true.
        await("the login after the 口令 change", () -> app().isTradeLogin);
        TradeActivity other = next(TradeActivity.class);
        // Total assets of 80000.00 show that the trade home belongs to 880002, not 880001.
        await("the funds of 880002", () -> "80000.00".equals(text(other, R.id.tv_zzc)));
        // Logs out so that the next login can use 880001.
        other.findViewById(R.id.btn_unLogin).performClick();

        optionsLogin(13);
        TradeActivity home = next(TradeActivity.class);
        ((View) find(home.getWindow().getDecorView(), "修改交易密码").getParent()).performClick(); // the trade home's menu
        ModfiyPwdActivity screen = next(ModfiyPwdActivity.class);
        assertEquals("修改交易密码", text(screen, R.id.tv_title));
        type(screen.getWindow().getDecorView(), R.id.et_pwd, "123456");
        type(screen.getWindow().getDecorView(), R.id.et_newPwd, "246810");
        type(screen.getWindow().getDecorView(), R.id.et_confirmPwd, "246810");
        screen.findViewById(R.id.btn_ok).performClick();
        await("the change accepted", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // The assert below runs with no await, so 注销 must clear isTradeLogin within the click
        // itself.
        home.findViewById(R.id.btn_unLogin).performClick(); // 注销
        assertFalse(app().isTradeLogin);
        login(show(LoginForQQActivity.class, intent(LoginForQQActivity.class).putExtra("from_which_page", 13)),
                "880001", "123456");
        // Once the trade password has changed, 123456 must be refused by the server, and the login
        // state stays false.
        await("the old password refused", () -> dialogTexts().contains("交易密码错误"));
        assertFalse(app().isTradeLogin);
        login(show(LoginForQQActivity.class, intent(LoginForQQActivity.class).putExtra("from_which_page", 13)),
                "880001", "246810");
        await("the login with the new password", () -> app().isTradeLogin);
    }

    @Test
    public void aNewPasswordTypedWithATrailingSpaceIsKeptAsSent() throws Exception {
        optionsLogin(13);
        TradeActivity home = next(TradeActivity.class);
        ((View) find(home.getWindow().getDecorView(), "修改交易密码").getParent()).performClick();
        ModfiyPwdActivity screen = next(ModfiyPwdActivity.class);
        type(screen.getWindow().getDecorView(), R.id.et_pwd, "123456");
        // The new password carries a trailing space that its confirmation lacks.
        type(screen.getWindow().getDecorView(), R.id.et_newPwd, "246810 ");
        type(screen.getWindow().getDecorView(), R.id.et_confirmPwd, "246810");
        screen.findViewById(R.id.btn_ok).performClick();
        await("the change accepted", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The change is still accepted, and the password kept for the account is 246810 with no
        // space, so the two fields are not compared with the space still on.
        assertEquals("246810", app().qqAccountInfo.basicInfo.password);
    }

    @Test
    public void anEarlierFillIsListedInTheHistoryQuery() throws Exception {
        optionsLogin(13);
        // Clears the recorded started activities, so the TradeActivity started by the login is not
        // what a later next(...) returns.
        shadowOf(app()).clearNextStartedActivities();
        View form = orderScreen("10009019");
        type(form, R.id.et_hand, "2");
        form.findViewById(R.id.ll_order1).performClick(); // 买开 at the ask: it fills
        acceptDialogsUntil("the order", () -> "委托成功".equals(ShadowToast.getTextOfLatestToast()));

        // Shown directly, without navigation; its default range of the last 7 days covers today's
        // fill.
        QueryHistoryOrderActivity history = show(QueryHistoryOrderActivity.class, intent(QueryHistoryOrderActivity.class));
        final View list = history.findViewById(R.id.fl_content);
        await("the fill in the last 7 days", () -> {
            List<String> shown = texts(list);
            return shown.contains("买入开仓") && shown.contains("2");
        });

        OptionsQueryActivity menu = show(OptionsQueryActivity.class, intent(OptionsQueryActivity.class));
        ListView queries = (ListView) menu.findViewById(R.id.listview);
        // For each query, the menu row is found by its text in column 0 and clicked, and the
        // screen it starts is taken with next.
        for (String query : new String[]{"历史委托", "历史成交"}) {
            int row = column(queries, 0).indexOf(query);
            queries.performItemClick(queries.getChildAt(row), row, row);
            OptionsQueryManageActivity screen = next(OptionsQueryManageActivity.class);
            await("the " + query, () -> texts(screen.findViewById(R.id.fl_content)).contains("买入开仓"));
            assertEquals(query, text(screen, R.id.tv_title));
            // the orders (146/223) with their status, the fills (146/225) without
            assertEquals("历史委托".equals(query), texts(screen.findViewById(R.id.fl_content)).contains("状态"));
        }
    }

    @Test
    public void theOrderSettingsChangeTheOrderScreen() throws Exception {
        // Picks the traditional order layout; the screen closes as soon as a style is chosen.
        EntrustBtnStyleActivity style = show(EntrustBtnStyleActivity.class, intent(EntrustBtnStyleActivity.class));
        ((View) find(style.getWindow().getDecorView(), "传统下单").getParent()).performClick();
        assertTrue(style.isFinishing());

        EntrustSetActivity settings = show(EntrustSetActivity.class, intent(EntrustSetActivity.class));
        settings.findViewById(R.id.rl_defaultPrice).performClick();
        // The default price screen is started for a result by the settings screen.
        DefalutPriceActivity price = next(DefalutPriceActivity.class);
        ListView prices = (ListView) price.findViewById(R.id.listview);
        // Row 1 is 挂单价.
        prices.performItemClick(prices.getChildAt(1), 1, 1); // 挂单价
        // A started activity is only recorded here, so the test hands the price screen's result
        // code and data back to settings itself, pairing them with the request settings made.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                shadowOf(price).getResultCode(), shadowOf(price).getResultIntent());
        assertEquals("挂单价", text(settings, R.id.tv_dPrice));
        settings.findViewById(R.id.rl_defaultNumber).performClick();
        // Runs the pending main-looper work so that the quantity dialog opened by the click
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) first(dialog, v -> v instanceof EditText)).setText("5");
        find(dialog, "确定").performClick();
        assertEquals("5", text(settings, R.id.tv_num));

        // Logs in only after both settings are saved, so the order form that opens next reads
        // them.
        optionsLogin(13);
        shadowOf(app()).clearNextStartedActivities();
        View form = orderScreen("10009019");
        // The traditional layout is visible and the three-key layout is gone, and the price mode
        // and quantity come from the two settings.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_main_traditional).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_main_threekey).getVisibility());
        assertEquals("挂单价", text(form, R.id.tv_price));
        assertEquals("5", text(form, R.id.et_hand));
    }

    @Test
    public void aCombinationIsDeclaredFromTheGroupDepositScreen() throws Exception {
        optionsLogin(13);
        TradeActivity home = next(TradeActivity.class);
        // 880001 is long 10009009 (call 2.75); short a call 2.80 of the same month: a bull call spread
        View form = orderScreen("10009011");
        // Sells to open 2 lots of the 2.80 call; against the long 2.75 call this makes the spread.
        type(form, R.id.et_hand, "2");
        form.findViewById(R.id.ll_order2).performClick(); // 卖开
        acceptDialogsUntil("the order", () -> "委托成功".equals(ShadowToast.getTextOfLatestToast()));

        // Clears the recorded starts so that next returns the GroupDepositActivity this click
        // starts, not an earlier activity.
        shadowOf(app()).clearNextStartedActivities();
        ((View) find(home.getWindow().getDecorView(), "组合保证金").getParent()).performClick(); // the trade home's menu
        GroupDepositActivity screen = next(GroupDepositActivity.class);
        final ListView groups = (ListView) screen.findViewById(R.id.lv_group);
        await("the bull call spread", () -> groups.getChildCount() == 1);
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        // the stand-in's combinable quantity (16/112): the 2 lots of the short leg
        await("the declaration form", () -> dialogWith("10009009:10009011") != null);
        View declaration = dialogWith("10009009:10009011").getWindow().getDecorView();
        // The quantity that can be combined is 2, the short leg's lots, and the short leg's margin
        // must be positive.
        assertEquals("2", text(declaration, R.id.tv_kbnum));
        assertTrue("the short leg's margin", number(text(declaration, R.id.tv_bzjsq)) > 0);
        acceptDialogsUntil("the declaration", () -> dialogWith("委托编号:") != null);
        // The number is the text after the five characters of "委托编号:", so "委托编号:123" yields "123".
        String no = texts(dialogWith("委托编号:").getWindow().getDecorView()).stream()
                .filter(t -> t.startsWith("委托编号:")).findFirst().get().substring(5);
        // Dismissed so that later dialogWith lookups do not find this dialog again.
        dialogWith("委托编号:").dismiss();

        // the exercise screen's 撤单 tab (16/114) lists it; its cancel icon confirms with its number
        ExerciseActivity exercise = show(ExerciseActivity.class, intent(ExerciseActivity.class));
        ((RadioButton) exercise.findViewById(R.id.rbtn_2)).setChecked(true);
        View page = exercise.getWindow().getDecorView();
        // CNSJC is the strategy code shown on the declared combination's row.
        await("the cancel list", () -> find(page, "CNSJC") != null);
        find(page, "CNSJC").performClick(); // the row, which shows its cancel icon
        await("the cancel icon", () -> first(page, v -> v.getId() == R.id.iv_right && v.isShown()) != null);
        first(page, v -> v.getId() == R.id.iv_right && v.isShown()).performClick();
        // This confirmation writes its number after a full-width colon, unlike the ASCII colon in
        // the declaration reply above.
        await("the cancel confirmation", () -> dialogWith("委托编号：" + no) != null);
        dialogWith("委托编号：" + no).dismiss();
        exercise.finish();

        // 拆分: the combinations held of the type (16/114), split through 112 and 113 with strategy 46
        screen.findViewById(R.id.rbtn_2).performClick();
        // Tab 2 lists the held combinations, and the one held must carry strategy type 46.
        await("the combination held", () -> groups.getCount() == 1 && ((GroupItem) groups.getItemAtPosition(0)).strategyType == 46);
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        await("the split form", () -> dialogWith("解除组合") != null);
        View split = dialogWith("解除组合").getWindow().getDecorView();
        // The split form shows strategy code, underlying name, the two legs and the 2 lots.
        assertEquals(Arrays.asList("CNSJC", "上证50ETF", "10009009:10009011", "2"), Arrays.asList(text(split, R.id.tv_cldm),
                text(split, R.id.tv_zqmc), text(split, R.id.tv_hydm), text(split, R.id.tv_kbnum)));
        assertEquals("0.00", text(split, R.id.tv_bzjsf)); // a bull call spread holds no margin
        acceptDialogsUntil("the split", () -> dialogWith("委托编号:") != null);
        // Switching to tab 1 and back reloads the held list, which must now be empty after the
        // split.
        screen.findViewById(R.id.rbtn_1).performClick();
        screen.findViewById(R.id.rbtn_2).performClick();
        await("no combination left", () -> groups.getCount() == 0);

        // a rotation while a form is open brings the form back with its combination
        GroupDepositActivity again = show(GroupDepositActivity.class, intent(GroupDepositActivity.class));
        // The combination just split is offered for declaration again.
        ListView spreads = (ListView) again.findViewById(R.id.lv_group);
        await("the spread again", () -> spreads.getChildCount() == 1);
        spreads.performItemClick(spreads.getChildAt(0), 0, 0);
        await("the declaration form", () -> dialogWith("10009009:10009011") != null);
        Dialog before = dialogWith("10009009:10009011");
        // Recreates the activity as a rotation would while the declaration form is open.
        recreate(again);
        // A different Dialog instance with the same legs proves the form was rebuilt with its
        // combination, not the old dialog found again.
        await("the form after the rotation", () -> dialogWith("10009009:10009011") != null && dialogWith("10009009:10009011") != before);
    }

    // ---- the user's steps ----

    /** The order page of the contract screen, opened as the quote lists open it, with its quote. */
    private View orderScreen(String code) throws Exception {
        // Registers the contract the way the quote lists store it, with market 18, a 50ETF购 name
        // and type "C".
        contract(18, code, "50ETF购" + code, "C");
        // sub_index 4 opens the order page.
        SubMainActivity screen = show(SubMainActivity.class, intent(SubMainActivity.class).putExtra("sub_index", 4));
        View form = null;
        // Keeps the view of the last OrderOptionsFragment the fragment manager lists.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderOptionsFragment) {
                form = f.getView();
            }
        }
        // A final copy, so the await lambda can read it.
        final View shown = form;
        // Ready once the bid is neither empty nor "0.000" and the sell line reads 卖开: followed by
        // digits, as in "卖开:25".
        await("the quote and the maximum quantities on the order form", () -> {
            String bid = text(shown, R.id.tv_bPrice);
            return !TextUtils.isEmpty(bid) && !"0.000".equals(bid)
                    && text(shown, R.id.tv_sell_num).matches("卖开:\\d+");
        });
        return form;
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}
