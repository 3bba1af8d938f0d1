/*
 * Drives the second options order screen, TradeQqActivity, after an options login against the test
 * servers. The first test stores a contract under hyinfo, picks another contract with the keypad
 * and the code list, steps the price, orders two lots and follows the order into the 委托 and 持仓
 * tabs of the same fragment. The second test opens the lock page and checks that a quantity too
 * large for an int is refused with a toast. Each test calls TestApp.start itself, and tearDown
 * stops the servers.
 */
package com.sellalia.options.qqtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.options.qqtrade.activity.TradeQqActivity;
import com.sellalia.options.qqtrade.fragment.LockUnlockFragment;
import com.sellalia.options.qqtrade.fragment.OrderQqFragment;
import com.sellalia.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The second options order screen (TradeQqActivity, page 下单 = OrderQqFragment) as the host
 * starts it after the options login (account 880001 of the stand-ins' accounts.txt), with the
 * contract last looked at stored under "hyinfo" as the quote screens store it. The order ticket is
 * driven through its own views: another contract picked with the code keypad and the code list,
 * the price stepped, the lots typed, 买开 clicked and the dialogs confirmed; the order goes to the
 * options stand-in (146/213), which fills it at the ask, and the ticket's 委托 and 持仓 tabs show it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class QqTradeJobTest {
    /** A call a month out (stubs data options.txt, strike 2.600), so no expiry warning. */
    static final String CONTRACT = "10009021", NAME = "50ETF购1月2600";

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void anOrderFromTheTicketShowsInItsOrderAndPositionTabs() throws Exception {
        // The servers must be up before the login, and the login before the screen is shown.
        TestApp.start();
        QlMobileApp app = TestApp.app();
        TestApp.optionsLogin(13);
        shadowOf(app).clearNextStartedActivities(); // the trade home it opens is not needed here

        HyInfo last = new HyInfo();
        last.code = "10009019";
        last.name = "50ETF购10009019";
        last.market = 18;
        last.callPut = "C";
        // The screen opens on the contract stored here as JSON, so the ticket starts on 10009019
        // and not on CONTRACT.
        app.spUtils.putString("hyinfo", new Gson().toJson(last));
        TradeQqActivity screen = TestApp.show(TradeQqActivity.class, TestApp.intent(TradeQqActivity.class));
        final View form = orderPage(screen).getView();
        final View query = form.findViewById(R.id.fl_query);
        // The ticket is ready when the maximum sell quantity shows as digits and the positions
        // list shows a holding that existed before the order.
        TestApp.await("the funds, the quote and the positions", () -> TestApp.text(screen, R.id.tv_sell_num).matches("卖开:\\d+")
                && TestApp.texts(query).contains("50ETF购12月2750"));
        assertTrue(TestApp.text(screen, R.id.tv_zzc).startsWith("总资产"));
        // CONTRACT is not held yet, so its later appearance in the 持仓 tab comes from this order.
        assertTrue(!TestApp.texts(query).contains(NAME));

        // The contract: its code typed on the keypad that tapping the contract opens, then its row
        // in the code list.
        final String before = TestApp.text(screen, R.id.tv_bPrice);
        form.findViewById(R.id.tv_contract).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View pad = shadowOf(app).getLatestPopupWindow().getContentView();
        // The field is cleared first so that the typed keys do not append to the code already
        // shown.
        pad.findViewById(R.id.btn_clean).performClick();
        // The keys type 1, 000, 9, 0, 2 and 1, which together spell 10009021, the value of
        // CONTRACT.
        for (int key : new int[]{R.id.btn_1, R.id.btn_000, R.id.btn_9, R.id.btn_0, R.id.btn_2, R.id.btn_1}) {
            pad.findViewById(key).performClick();
        }
        final ListView codes = (ListView) form.findViewById(R.id.lv_code);
        TestApp.await("the contract in the code list", () -> TestApp.find(codes, CONTRACT) != null);
        // find returns the cell with the code, and its parent is the list row that the item click
        // needs.
        View row = (View) TestApp.find(codes, CONTRACT).getParent();
        codes.performItemClick(row, codes.getPositionForView(row), 0);
        // Waits for the new title, a decimal bid, and a bid that differs from the earlier
        // contract's, so the quote read next belongs to CONTRACT.
        TestApp.await("the contract's quote", () -> NAME.equals(TestApp.text(screen, R.id.tv_title))
                && TestApp.text(screen, R.id.tv_bPrice).matches("\\d+\\.\\d+") && !before.equals(TestApp.text(screen, R.id.tv_bPrice)));
        assertEquals(CONTRACT, TestApp.text(screen, R.id.tv_contract));

        // The price: one tick over the ask (对手价), so the stand-in fills it; two lots; 买开.
        String ask = TestApp.text(screen, R.id.tv_bPrice);
        form.findViewById(R.id.ll_price_add).performClick();
        final String price = TestApp.text(screen, R.id.tv_bPrice);
        // One step adds 0.0001. For example, an ask of 0.1250 becomes 0.1251; BigDecimal equality
        // also requires the same scale, so the price must show four decimals.
        assertEquals(new java.math.BigDecimal(ask).add(new java.math.BigDecimal("0.0001")), new java.math.BigDecimal(price));
        ((EditText) form.findViewById(R.id.et_hand)).setText("2");
        form.findViewById(R.id.ll_order1).performClick();
        // Collects dialog texts on every poll, because the confirmation dialog is gone by the time
        // the success toast appears.
        final List<String> seen = new java.util.ArrayList<String>();
        TestApp.acceptDialogsUntil("the order", () -> {
            seen.addAll(TestApp.dialogTexts()); // the order confirmation
            return "委托成功".equals(ShadowToast.getTextOfLatestToast());
        });
        // A call 5% in the money: no 深度虚值 notice (the underlying's price is the T menu's).
        assertTrue(seen.toString(), seen.contains("买入开仓") && !seen.toString().contains("虚值"));

        tab(form, 2).performClick(); // 委托
        TestApp.await("the order in the 委托 tab", () -> TestApp.texts(query).contains(NAME));
        List<String> orders = TestApp.texts(query);
        int at = orders.indexOf(NAME);
        // The order row reads name, side, price and lots, in that order, starting at the name.
        assertEquals(java.util.Arrays.asList(NAME, "买入开仓", price, "2"), orders.subList(at, at + 4));

        tab(form, 0).performClick(); // 持仓
        TestApp.await("the new position in the 持仓 tab", () -> TestApp.texts(query).contains(NAME));
        List<String> positions = TestApp.texts(query);
        at = positions.indexOf(NAME);
        // The position row reads name, badge, lots, available lots and average price; the average
        // equals the ask, not the higher order price.
        assertEquals(java.util.Arrays.asList(NAME, "权利", "2", "2", ask), positions.subList(at, at + 5)); // filled at the ask
    }

    @Test
    public void aLockQuantityBeyondTheIntRangeIsRefusedWithAMessage() throws Exception {
        TestApp.start();
        TestApp.optionsLogin(13);
        TestApp.contract(18, "10009019", "50ETF购10009019", "C");
        TradeQqActivity screen = TestApp.show(TradeQqActivity.class, TestApp.intent(TradeQqActivity.class));
        ((RadioGroup) screen.findViewById(R.id.rg_btm)).getChildAt(2).performClick(); // 锁定解锁
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        // The last LockUnlockFragment found wins; if there is none, page stays null and the next
        // line throws.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof LockUnlockFragment) {
                page = f.getView();
            }
        }
        ((EditText) page.findViewById(R.id.et_sdsl)).setText("99999999999");
        // 99999999999 is larger than the int maximum of 2147483647. The toast is checked right
        // after the click, without await, so the refusal happens synchronously.
        page.findViewById(R.id.btn_perform).performClick();
        assertEquals("输入数值大于最大值", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the fragment and not its view, so the caller takes getView itself.
     */
    private static OrderQqFragment orderPage(TradeQqActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderQqFragment) {
                return (OrderQqFragment) f;
            }
        }
        throw new AssertionError("no order page");
    }

    private static View tab(View form, int index) {
        return ((RadioGroup) form.findViewById(R.id.rl_tab)).getChildAt(index);
    }
}
