/*
 * Runs a whole futures session through the real screens against a local futures server. The
 * server's address is first written into futures.ini, and the app reloads its configuration. The
 * test then logs in, picks contract IF2612 on the ticket, checks the price and hand steppers, buys
 * one hand at the ask, and reads the order number from the reply dialog. That number is then found
 * in the orders tab, and the new position in the positions tab. Replies arrive asynchronously, so
 * each step waits on a visible condition before the next one acts.
 */
package com.sellalia.futures;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qianlong.dongxing.R;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.futures.trade.activity.QLFuturesLoginActivity;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.stubs.StandIns;
import com.sellalia.utils.TradeConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The futures jobs against the futures stand-in (account 990001 of accounts.txt), driven through
 * the screens' own views: log in, pick a contract on the ticket, set price and hands with the
 * steppers, buy to open at the ask (which fills at once), and find the order and the position in
 * the ticket's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class FuturesJobsTest {
    @After
    public void tearDown() {
        stop();
    }

    @Test
    public void loginOrderShowsInOrdersAndPositions() throws Exception {
        StandIns servers = start();
        QlMobileApp app = app();
        // The futures server is futures.ini's [FuturesIp] ip1; a downloaded copy of the config
        // names the stand-in's port.
        String ini = new TradeConfig().readFile(app, "futures.ini")
                .replaceAll("ip1=[^\\r\\n]*", "ip1=" + servers.address("futures") + "|期货");
        // Mode 0 is Context.MODE_PRIVATE; the file is written before resetConfigurationFile so the
        // reset sees the rewritten copy.
        OutputStream out = app.openFileOutput("futures.ini", 0);
        out.write(ini.getBytes(StandardCharsets.UTF_8));
        out.close();
        app.resetConfigurationFile();

        QLFuturesLoginActivity login = show(QLFuturesLoginActivity.class,
                intent(QLFuturesLoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user)).setText("990001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Login counts as done only when the app flag is set and the login screen is finishing.
        await("the futures login", () -> app.isFuturesLogin && login.isFinishing());

        // The ticket: funds (151/51), then the contract picked from the code search.
        SubMainActivity ticket = next(SubMainActivity.class);
        await("the funds", () -> text(ticket, R.id.tv_money1).startsWith("可用资金:"));
        ((EditText) ticket.findViewById(R.id.et_code)).setText("IF2612");
        ListView codes = ticket.findViewById(R.id.lv_code);
        // The code list appears only after the code is typed; the first match is then picked.
        await("the code list", () -> codes.isShown() && codes.getChildCount() > 0);
        codes.performItemClick(codes.getChildAt(0), 0, codes.getAdapter().getItemId(0));
        // The ask shows one decimal once the contract's quote has arrived.
        await("the contract's quote", () -> text(ticket, R.id.tv_sell_price).matches("\\d+\\.\\d"));
        assertTrue("the order panel is back", ticket.findViewById(R.id.btn_buyOpen).isShown());
        assertTrue(text(ticket, R.id.et_price).matches("\\d+\\.\\d"));

        // Buy to open one hand at the ask (151/30); the steppers move a tick (0.1) and a hand.
        String ask = text(ticket, R.id.tv_sell_price);
        ((EditText) ticket.findViewById(R.id.et_price)).setText(ask);
        ticket.findViewById(R.id.tv_price_add).performClick();
        // One press adds the 0.1 tick; Locale.US keeps a dot as decimal separator so the text
        // matches the field.
        assertEquals(String.format(Locale.US, "%.1f", number(ask) + 0.1), text(ticket, R.id.et_price));
        ticket.findViewById(R.id.tv_price_del).performClick();
        // One press down returns exactly to the ask text.
        assertEquals(ask, text(ticket, R.id.et_price));
        assertEquals("1", text(ticket, R.id.et_hand));
        ticket.findViewById(R.id.tv_hand_add).performClick();
        assertEquals("2", text(ticket, R.id.et_hand));
        ticket.findViewById(R.id.tv_hand_del).performClick();
        assertEquals("1", text(ticket, R.id.et_hand));
        ticket.findViewById(R.id.btn_buyOpen).performClick();
        await("the order reply", () -> dialogWith("委托编号:") != null);
        // Fetched again after the wait, since the wait only checks that it exists.
        android.app.Dialog reply = dialogWith("委托编号:");
        List<String> replyTexts = texts(reply.getWindow().getDecorView());
        // The dialog's texts are joined via List.toString so the number is found in any of them.
        Matcher m = Pattern.compile("委托编号:(\\d+)").matcher(replyTexts.toString());
        assertTrue(replyTexts.toString(), m.find());
        String orderNo = m.group(1);
        reply.findViewById(R.id.utils_dialog_yes).performClick();

        // The order in the order tab (151/52), filled at the ask.
        RadioGroup tabs = ticket.findViewById(R.id.rl_tab);
        View query = ticket.findViewById(R.id.fl_query);
        ((RadioButton) tabs.getChildAt(1)).setChecked(true);
        await("the order in the orders tab", () -> find(query, orderNo) != null);
        List<String> texts = texts(query);
        int at = texts.indexOf(orderNo);
        // The seven texts before the order number: contract, buy, open, the ask, two counts of 1,
        // and the filled status.
        assertEquals(java.util.Arrays.asList("IF2612", "买", "开仓", ask, "1", "1", "已成"), texts.subList(at - 7, at));

        // The position in the position tab (151/54), queried again when the tab comes back.
        ((RadioButton) tabs.getChildAt(0)).setChecked(true);
        await("the position", () -> find(query, "沪深300股指2612") != null);
        texts = texts(query);
        at = texts.indexOf("沪深300股指2612");
        // The four texts after the contract name: long, two counts of 1, and the ask.
        assertEquals(java.util.Arrays.asList("多", "1", "1", ask), texts.subList(at + 1, at + 5));
    }
}
