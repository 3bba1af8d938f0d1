package com.sellalia.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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
import com.sellalia.stubs.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stock trading jobs against the stand-ins (account 660001 of accounts.txt), driven through
 * the screens' own views: log in, see the holdings, buy on the order page, withdraw the order,
 * sell.
 */
@RunWith(RobolectricTestRunner.class)
public class StockTradeJobsTest {
    private StandIns servers;

    @After
    public void tearDown() {
        QlMobileApp app = TradeRun.app();
        if (app.mTradegpNet != null) {
            app.mTradegpNet.closeConnection();
        }
        if (servers != null) {
            servers.close();
        }
    }

    @Test
    public void loginFromTheCombinedLoginScreen() throws Exception {
        servers = TradeRun.start();
        QlMobileApp app = TradeRun.app();
        QLLoginForAllActivity all = TradeRun.show(QLLoginForAllActivity.class, TradeRun.intent(QLLoginForAllActivity.class));
        all.findViewById(R.id.tv_title).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TradeRun.find(menu.getContentView(), "股票交易登录").performClick(); // QLLoginGpFragment
        TradeRun.await("the stock login form", () -> TradeRun.text(all, R.id.tv_title).equals("股票交易登录")
                && all.findViewById(R.id.fl_content).findViewById(R.id.btn_login_trade) != null);
        View form = all.findViewById(R.id.fl_content);
        ((EditText) form.findViewById(R.id.et_user)).setText("660001");
        ((EditText) form.findViewById(R.id.et_pwd)).setText("123456");
        form.findViewById(R.id.btn_login_trade).performClick();
        TradeRun.await("the stock login", () -> app.isGpLogin && all.isFinishing());
        assertEquals("660001", app.gpAccountInfo.basicInfo.fundAccount);
    }

    @Test
    public void loginBuyWithdrawThenSell() throws Exception {
        servers = TradeRun.start();
        QlMobileApp app = TradeRun.app();

        // Login, as the trade screen's stock tab opens it.
        LoginForGPActivity login = TradeRun.show(LoginForGPActivity.class,
                TradeRun.intent(LoginForGPActivity.class).putExtra("from_which_page", 10));
        ((EditText) login.findViewById(R.id.et_user)).setText("660001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login_trade).performClick();
        TradeRun.await("the stock login", () -> app.isGpLogin && login.isFinishing());

        // The stock tab: account and the fund summary of 146/2.
        TradeActivity trade = TradeRun.show(TradeActivity.class,
                TradeRun.intent(TradeActivity.class).putExtra("trade_index", 1));
        TradeRun.await("the fund summary", () -> TradeRun.text(trade, R.id.tv_zzc).length() > 0);
        assertEquals("帐号:660001", TradeRun.text(trade, R.id.tv_khh));
        assertTrue(TradeRun.texts(trade.getWindow().getDecorView()).contains("总资产"));

        // Holdings (146/10), from the stock tab.
        trade.findViewById(R.id.tv_position).performClick();
        StockOpenActivity holdings = TradeRun.next(StockOpenActivity.class);
        TradeRun.await("the holdings", () -> TradeRun.find(holdings.getWindow().getDecorView(), "招商银行") != null);
        holdings.finish();

        // Buy: the order page opens on the T menu's underlying with its quote.
        trade.findViewById(R.id.tv_trade_buy).performClick();
        SubMainActivity sub = TradeRun.next(SubMainActivity.class);
        TradeRun.await("the quote on the order page",
                () -> TradeRun.text(sub, R.id.tv_sub_ztdtjia).matches("\\d+\\.\\d{3}"));
        assertTrue(TradeRun.text(sub, R.id.tv_contract).startsWith("510050"));
        sub.findViewById(R.id.btn_sub_mairu).performClick(); // 146/26
        EditText quantity = sub.findViewById(R.id.ed_sub_num);
        TradeRun.await("the maximum quantity", () -> String.valueOf(quantity.getHint()).matches("可买:[1-9]\\d*"));
        quantity.setText("100");
        Button submit = sub.findViewById(R.id.btn_sub_mr);
        assertEquals("买入", submit.getText().toString());
        submit.performClick();
        TradeRun.await("the order confirmation", () -> TradeRun.dialogWith("委托下单") instanceof AlertDialog);
        AlertDialog confirm = (AlertDialog) TradeRun.dialogWith("委托下单");
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 146/27
        TradeRun.await("the order reply", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"));
        Matcher m = Pattern.compile("委托编号：(\\d+)").matcher(ShadowToast.getTextOfLatestToast());
        assertTrue(m.find());
        String orderNo = m.group(1);

        // Withdraw: the order is listed (146/7); tapping it and confirming sends 146/28.
        trade.findViewById(R.id.tv_chedan).performClick();
        StockWithdrawActivity withdraw = TradeRun.next(StockWithdrawActivity.class);
        TradeRun.await("the order in the withdraw list",
                () -> TradeRun.find(withdraw.getWindow().getDecorView(), orderNo) != null);
        TextView cell = TradeRun.find(withdraw.getWindow().getDecorView(), orderNo);
        cell.performClick();
        TradeRun.await("the withdraw confirmation", () -> TradeRun.dialogWith("委托编号：" + orderNo) != null);
        TextView yes = TradeRun.dialogWith("委托编号：" + orderNo).findViewById(R.id.utils_dialog_yes);
        yes.performClick();
        TradeRun.await("the withdraw reply", () -> "撤单成功".equals(ShadowToast.getTextOfLatestToast()));
        withdraw.finish();

        // Sell from the holding of 510050 on the same order page.
        sub.findViewById(R.id.btn_sub_maichu).performClick(); // 146/26
        TradeRun.await("the maximum to sell", () -> String.valueOf(quantity.getHint()).matches("可卖:[1-9]\\d*"));
        quantity.setText("100");
        assertEquals("卖出", submit.getText().toString());
        submit.performClick();
        TradeRun.await("the sell confirmation", () -> TradeRun.dialogWith("买卖类型：卖出") instanceof AlertDialog);
        ((AlertDialog) TradeRun.dialogWith("买卖类型：卖出")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TradeRun.await("the sell reply", () -> {
            CharSequence t = ShadowToast.getTextOfLatestToast();
            return t != null && t.toString().startsWith("委托成功") && !t.toString().endsWith("委托编号：" + orderNo);
        });
    }
}
