/*
 * Runs the stock trading flows through the app's own screens under Robolectric. One test reaches
 * the stock form from the combined login's title menu. The other logs in and walks the trade page
 * through holdings, a buy on SubMainActivity, its withdrawal and a sell, then changes the code
 * through the popup keypad. That second test is one ordered chain. The order number cut from the
 * buy toast is what the withdraw list is searched for, and what the sell reply must not end with.
 * The same order page, quantity box and submit button serve the buy, the sell and the keypad
 * lookup.
 */
package com.sellalia.stock;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.login.LoginForGPActivity;
import com.sellalia.login.QLLoginForAllActivity;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.main.activity.TradeActivity;
import com.sellalia.stock.activity.StockOpenActivity;
import com.sellalia.stock.activity.StockWithdrawActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stock trading jobs against the stand-ins (account 660001 of accounts.txt), driven through
 * the screens' own views: log in, see the holdings, buy on the order page, withdraw the order,
 * sell, then type another code on the order page's keypad.
 */
@RunWith(RobolectricTestRunner.class)
public class StockTradeJobsTest {
    @Rule
    public final TestRule run = started();

    @Test
    public void loginFromTheCombinedLoginScreen() throws Exception {
        QlMobileApp app = app();
        QLLoginForAllActivity all = show(QLLoginForAllActivity.class, intent(QLLoginForAllActivity.class));
        // Tapping the title opens a popup menu. Robolectric's shadow of the application keeps the
        // latest popup window, which is how its content is reached without a view reference.
        all.findViewById(R.id.tv_title).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(menu.getContentView(), "股票交易登录").performClick(); // QLLoginGpFragment
        // The title text can change before the fragment's button exists, so both are awaited
        // before the fields inside fl_content are looked up.
        await("the stock login form", () -> text(all, R.id.tv_title).equals("股票交易登录")
                && all.findViewById(R.id.fl_content).findViewById(R.id.btn_login_trade) != null);
        View form = all.findViewById(R.id.fl_content);
        ((EditText) form.findViewById(R.id.et_user)).setText("660001");
        ((EditText) form.findViewById(R.id.et_pwd)).setText("123456");
        form.findViewById(R.id.btn_login_trade).performClick();
        // isFinishing shows that the login screen closed itself after success, not only that the
        // login flag was set.
        await("the stock login", () -> app.isGpLogin && all.isFinishing());
        assertEquals("660001", app.gpAccountInfo.basicInfo.fundAccount);
    }

    /**
     * The fixed 360x640 dp screen and native graphics let Robolectric lay out and render the page.
     * The size and visibility checks and the PNG below depend on that.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loginBuyWithdrawThenSell() throws Exception {
        QlMobileApp app = app();

        // Login, as the trade screen's stock tab opens it.
        LoginForGPActivity login = login(show(LoginForGPActivity.class,
                intent(LoginForGPActivity.class).putExtra("from_which_page", 10)), "660001", "123456");
        await("the stock login", () -> app.isGpLogin && login.isFinishing());

        // The stock tab: account and the fund summary of 146/2.
        TradeActivity trade = show(TradeActivity.class,
                intent(TradeActivity.class).putExtra("trade_index", 1));
        await("the fund summary", () -> text(trade, R.id.tv_zzc).length() > 0);
        assertEquals("帐号:660001", text(trade, R.id.tv_khh));
        assertTrue(texts(trade.getWindow().getDecorView()).contains("总资产"));

        // Holdings (146/10), from the stock tab.
        trade.findViewById(R.id.tv_position).performClick();
        StockOpenActivity holdings = next(StockOpenActivity.class);
        // The holdings are awaited by the name shown for one held stock. The page is then
        // finished, so the next click starts from the trade page.
        await("the holdings", () -> find(holdings.getWindow().getDecorView(), "招商银行") != null);
        holdings.finish();

        // Buy: the order page opens on the T menu's underlying with its quote.
        trade.findViewById(R.id.tv_trade_buy).performClick();
        SubMainActivity sub = next(SubMainActivity.class);
        // The pattern needs exactly three decimals, the precision this quote arrives with. An
        // empty or partial price keeps the wait going.
        await("the quote on the order page",
                () -> text(sub, R.id.tv_sub_ztdtjia).matches("\\d+\\.\\d{3}"));
        assertTrue(text(sub, R.id.tv_contract).startsWith("510050"));
        // At 360x640 dp the quantity box, the order button and the lower tabs' list all show.
        png(sub, new File("target/stock_ticket.png"));
        // Each view must have a laid-out height and be at least partly on screen. The resource
        // entry name is the failure message, so a failure names the view that fell off.
        for (int id : new int[]{R.id.ed_sub_num, R.id.btn_sub_mr, R.id.fl_query}) {
            View v = sub.findViewById(id);
            assertTrue(sub.getResources().getResourceEntryName(id), v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect()));
        }
        // A lone dot in the price box: the price + button answers with a toast, not a crash.
        EditText price = sub.findViewById(R.id.tv_sub_ztdtjia);
        // The quoted price is saved so it can be put back after the lone-dot check, because the
        // buy below needs a real price.
        String quoted = price.getText().toString();
        price.setText(".");
        sub.findViewById(R.id.ll_sub_jia).performClick();
        // The quantity box is still empty here, so the + press with '.' in the price ends in the
        // quantity toast instead of throwing.
        assertEquals("请输入购买数量！", String.valueOf(ShadowToast.getTextOfLatestToast()));
        price.setText(quoted);
        sub.findViewById(R.id.btn_sub_mairu).performClick(); // 146/26
        EditText quantity = sub.findViewById(R.id.ed_sub_num);
        // The regex rejects an empty or zero count, so the wait ends only when a real buy maximum
        // has arrived in the hint.
        await("the maximum quantity", () -> String.valueOf(quantity.getHint()).matches("可买:[1-9]\\d*"));
        quantity.setText("100");
        Button submit = sub.findViewById(R.id.btn_sub_mr);
        assertEquals("买入", submit.getText().toString());
        submit.performClick();
        // dialogWith finds the dialog by its text. The instanceof test also rules out null while
        // waiting.
        await("the order confirmation", () -> dialogWith("委托下单") instanceof AlertDialog);
        AlertDialog confirm = (AlertDialog) dialogWith("委托下单");
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 146/27
        await("the order reply", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));
        // The order number is cut from the success toast. The withdraw and sell steps use it as
        // the key for this order.
        Matcher m = Pattern.compile("委托编号：(\\d+)").matcher(ShadowToast.getTextOfLatestToast());
        assertTrue(m.find());
        String orderNo = m.group(1);

        // Withdraw: the order is listed (146/7); tapping it and confirming sends 146/28.
        trade.findViewById(R.id.tv_chedan).performClick();
        StockWithdrawActivity withdraw = next(StockWithdrawActivity.class);
        // The header columns of the withdraw list must appear in exactly this order.
        assertEquals(Arrays.asList("买卖", "委托价", "委托数量", "市场代码", "状态", "成交价", "是否可撤", "成交数量",
                "委托编号", "股东账号", "交易类别"), texts(withdraw.findViewById(R.id.ll_group)));
        await("the order in the withdraw list",
                () -> find(withdraw.getWindow().getDecorView(), orderNo) != null);
        // The cell is found by the order number rather than by row position, so other orders in
        // the list do not matter.
        TextView cell = find(withdraw.getWindow().getDecorView(), orderNo);
        cell.performClick();
        await("the withdraw confirmation", () -> dialogWith("委托编号：" + orderNo) != null);
        TextView yes = dialogWith("委托编号：" + orderNo).findViewById(R.id.utils_dialog_yes);
        yes.performClick();
        // The withdraw toast is compared whole, unlike the buy toast, which is matched by prefix.
        await("the withdraw reply", () -> "撤单成功".equals(ShadowToast.getTextOfLatestToast()));
        withdraw.finish();

        // Sell from the holding of 510050 on the same order page.
        sub.findViewById(R.id.btn_sub_maichu).performClick(); // 146/26
        // The maichu tab switches the same page to selling, as the 可卖 hint and the 卖出 button text
        // then show. The quantity and submit views from the buy are reused.
        await("the maximum to sell", () -> String.valueOf(quantity.getHint()).matches("可卖:[1-9]\\d*"));
        quantity.setText("100");
        assertEquals("卖出", submit.getText().toString());
        submit.performClick();
        await("the sell confirmation", () -> dialogWith("买卖类型：卖出") instanceof AlertDialog);
        ((AlertDialog) dialogWith("买卖类型：卖出")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The latest toast may still be the buy's 委托成功 text. The wait therefore also requires that
        // it not end with the buy's order number, and it checks for null first.
        await("the sell reply", () -> {
            CharSequence t = ShadowToast.getTextOfLatestToast();
            return t != null && t.toString().startsWith("委托成功") && !t.toString().endsWith("委托编号：" + orderNo);
        });

        // Another code on the keypad that a touch on the code field opens: 清空, 600, 0, 3, 6 look
        // up 招商银行, whose quote comes and then its maximum to sell.
        EditText code = sub.findViewById(R.id.tv_contract);
        // Only an ACTION_DOWN at 10,10 inside the field is sent, and that alone opens the keypad
        // popup.
        code.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The keypad is the latest popup window, read from the application's shadow as the login
        // menu was.
        View keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The key order matters: 清空 clears the old code, then 600 and the digits 0, 3 and 6 build
        // 600036 key by key.
        for (int key : new int[]{R.id.btn_cleanl, R.id.btn_600, R.id.btn_0, R.id.btn_3, R.id.btn_6}) {
            keypad.findViewById(key).performClick();
        }
        await("the looked-up code", () -> text(sub, R.id.tv_contract).equals("600036 招商银行"));
        // 2000 is the sellable amount expected for 600036 on this account. This shows that the
        // sell maximum follows the newly typed code.
        await("the maximum to sell of it", () -> String.valueOf(quantity.getHint()).equals("可卖:2000"));
    }
}
