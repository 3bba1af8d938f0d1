/*
 * Checks the option strategies in two ways. Two tests log in, open the strategy list, pick a
 * strategy, read the ticket's payoff and send the order through the confirmation dialog; one of
 * them first goes through the stock login. The rest build QuoteInfo objects directly with option,
 * set them on a PolicyView subclass, and compare the view's reported break-evens, maximum profit
 * and maximum loss with values traced by hand. Prices are ticks with 4 decimals and 10000 units
 * per lot, so a premium of 372 ticks is 372.00 in money.
 */
package com.sellalia.policy;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.login.LoginForGPActivity;
import com.sellalia.policy.activity.QLPolicySelectActivity;
import com.sellalia.policy.activity.QLPolicyTradeActivity;
import com.sellalia.policy.chart.PolicyCallbackData;
import com.sellalia.policy.view.PolicyBdmcView;
import com.sellalia.policy.view.PolicyBhmrView;
import com.sellalia.policy.view.PolicyNzdView;
import com.sellalia.policy.view.PolicyOneLegView;
import com.sellalia.policy.view.PolicyTpView;
import com.sellalia.policy.view.PolicyView;
import com.sellalia.policy.view.PolicyWdView;
import com.sellalia.policy.view.PolicyWdzzView;
import com.sellalia.policy.view.PolicyWzView;
import com.sellalia.policy.view.PolicyWzzzView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The option strategies: the strategy list and the strategy ticket against the stand-ins
 * (options account 880001), and the payoff rules of each strategy family as the ticket's chart
 * views report them (break-evens, maximum profit, maximum loss).
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyJobsTest {
    @After
    public void tearDown() {
        stop();
    }

    @Test
    public void buyCallShowsPayoffAndSendsOrder() throws Exception {
        start();
        optionsLogin(-1);

        // The strategy list of trade_menu.ini [policy], with the 期现 group of a broker with stocks.
        QLPolicySelectActivity select = show(QLPolicySelectActivity.class, intent(QLPolicySelectActivity.class));
        List<String> texts = texts(select.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("期现策略", "保护性买入", "备兑卖出", "投机策略", "买入认购",
                "买入认沽", "卖出认沽", "卖出认购", "套利策略", "买入跨式", "卖出跨式")));
        find(select.getWindow().getDecorView(), "买入认购").performClick();

        // The ticket picks the at-the-money call of the T quote and shows its payoff.
        QLPolicyTradeActivity ticket = next(QLPolicyTradeActivity.class);
        // The payoff fills in after the quote arrives, so the test waits for the maximum-loss
        // text.
        await("the payoff", () -> text(ticket, R.id.tv_bigLoss).length() > 0);
        String premium = text(ticket, R.id.et_price);
        assertEquals("预期行情快速大涨", text(ticket, R.id.tv_operTime));
        assertEquals("无限", text(ticket, R.id.tv_bigGains));

        ticket.findViewById(R.id.btn_order).performClick();
        // instanceof is also false while dialogWith finds nothing, so the wait simply keeps
        // polling.
        await("the order confirmation", () -> dialogWith("合约代码：") instanceof AlertDialog);
        AlertDialog confirm = (AlertDialog) dialogWith("合约代码：");
        String content = texts(confirm.getWindow().getDecorView()).toString();
        // Captures the strike digits that follow the month in the contract's name.
        Matcher m = Pattern.compile("合约代码：\\d+\\(50ETF购\\d+月(\\d+)\\)").matcher(content);
        assertTrue(content, m.find());
        assertTrue(content, content.contains("买卖类型:买入") && content.contains("委托价格：" + premium));
        // Break-even = strike + premium; the loss is the premium paid on 10000 units.
        java.math.BigDecimal strike = new java.math.BigDecimal(m.group(1)).movePointLeft(3);
        java.math.BigDecimal paid = new java.math.BigDecimal(premium);
        assertEquals(strike.add(paid).setScale(4).toPlainString(), text(ticket, R.id.tv_ykph1));
        assertEquals(paid.movePointRight(4).negate().setScale(2).toPlainString(), text(ticket, R.id.tv_bigLoss));

        // Confirming sends the order, and the result dialog carries the order number.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 146/213
        await("the order result", () -> dialogWith("委托编号:") != null);
    }

    @Test
    public void coveredCallAfterTheStockLogin() throws Exception {
        start();
        optionsLogin(-1);

        QLPolicySelectActivity select = show(QLPolicySelectActivity.class, intent(QLPolicySelectActivity.class));
        assertTrue(texts(select.getWindow().getDecorView()).containsAll(Arrays.asList("期现策略", "保护性买入", "备兑卖出")));
        find(select.getWindow().getDecorView(), "备兑卖出").performClick();
        // The stock side needs the stock login first (from_which_page 18), which then opens the ticket.
        LoginForGPActivity stockLogin = login(next(LoginForGPActivity.class), "660001", "123456");
        // The stock login must be done and its screen closing before the ticket is looked for.
        await("the stock login", () -> app().isGpLogin && stockLogin.isFinishing());

        // The ticket reads the cost of the 510050 held (146/10: 2.598) and sells the at-the-money call.
        QLPolicyTradeActivity ticket = next(QLPolicyTradeActivity.class);
        await("the payoff", () -> text(ticket, R.id.tv_bigLoss).length() > 0);
        // For example, with a premium of 0.0300, net is 2.5680, so the break-even is 2.5680 and
        // the loss is -25680.00.
        java.math.BigDecimal net = new java.math.BigDecimal("2.598").subtract(new java.math.BigDecimal(text(ticket, R.id.et_price)));
        assertEquals(net.setScale(4).toPlainString(), text(ticket, R.id.tv_ykph1));
        assertEquals(net.movePointRight(4).negate().setScale(2).toPlainString(), text(ticket, R.id.tv_bigLoss));

        ticket.findViewById(R.id.btn_order).performClick();
        await("the order confirmation", () -> dialogWith("备兑标志:备兑") instanceof AlertDialog);
        ((AlertDialog) dialogWith("备兑标志:备兑")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server's answer to the leg (146/213) is listed under the contract's name.
        await("the order result", () -> dialogWith("50ETF购") != null && dialogWith("备兑标志") == null);
    }

    // ---- payoff rules, prices in ticks of 4 decimals (2.8000 = 28000), 10000 units a lot ----

    /** An option quote: strike, best bid and ask in ticks. */
    static QuoteInfo option(int strike, int bid, int ask) {
        // The last price is set to the bid; the views use the bid or the ask depending on the leg.
        QuoteInfo q = new QuoteInfo();
        q.priceDecimals = 4;
        q.strikePrice = strike;
        q.buyPrices[0] = bid;
        q.sellPrices[0] = ask;
        q.lastPrice = bid;
        q.multiplier = 10000;
        return q;
    }

    /** The view's report, [break-even 1, break-even 2, max profit, max loss]. */
    static <V extends PolicyView> List<String> report(V view, Runnable set) {
        // A one-element array lets the lambda store the callback data.
        final PolicyCallbackData[] got = new PolicyCallbackData[1];
        // The listener is set before set runs, so the result that setStock triggers is caught.
        view.setOnResultListener(d -> got[0] = d);
        set.run();
        // Returns null if no result was reported; null break-evens become empty strings, so
        // one-breakeven strategies compare with "".
        return got[0] == null ? null
                : Arrays.asList(blank(got[0].breakEven1), blank(got[0].breakEven2), got[0].maxProfitLoss, got[0].minProfitLoss);
    }

    static String blank(String s) {
        return s == null ? "" : s;
    }

    static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void singleOptionBoughtOrSold() {
        QuoteInfo call = option(28000, 371, 372);
        QuoteInfo put = option(28000, 316, 317);
        PolicyOneLegView v = new PolicyOneLegView(context(), null);
        // 28000 + 372 (the ask) gives 2.8372, with a loss of -372. 28000 - 317 gives 2.7683, with
        // a profit of 27683. 28000 - 316 (the bid) gives 2.7684, with a loss of -27684. 28000 +
        // 371 gives 2.8371, with a profit of 371.
        assertEquals(Arrays.asList("2.8372", "", "无限", "-372.00"), report(v, () -> v.setStock(call, 2)));
        assertEquals(Arrays.asList("2.7683", "", "27683.00", "-317.00"), report(v, () -> v.setStock(put, 3)));
        assertEquals(Arrays.asList("2.7684", "", "316.00", "-27684.00"), report(v, () -> v.setStock(put, 4)));
        assertEquals(Arrays.asList("2.8371", "", "371.00", "无限"), report(v, () -> v.setStock(call, 5)));
    }

    @Test
    public void stockAndOption() {
        // Covered call: stock at cost 2.40, call of strike 2.50 sold at 0.12.
        PolicyBdmcView covered = new PolicyBdmcView(context(), null);
        // 2.40 - 0.12 = 2.28 break-even. Profit is (2.50 - 2.40 + 0.12) × 10000 = 2200, and the
        // loss is -2.28 × 10000 = -22800.
        assertEquals(Arrays.asList("2.2800", "", "2200.00", "-22800.00"), report(covered, () -> {
            covered.setStock(option(25000, 1200, 1210));
            covered.setCbj("2.4");
        }));
        // Protective put: stock at cost 2.60, put of strike 2.50 bought at 0.12.
        PolicyBhmrView protective = new PolicyBhmrView(context(), null);
        // 2.60 + 0.12 (the ask) = 2.72 break-even. The loss is (2.60 - 2.50 + 0.12) × 10000 =
        // -2200.
        assertEquals(Arrays.asList("2.7200", "", "无限", "-2200.00"), report(protective, () -> {
            protective.setStock(option(25000, 1190, 1200));
            protective.setCbj("2.6");
        }));
    }

    @Test
    public void largeOrdersAndMultipliers() {
        // 100 lots: -2200 ticks x 10000 x 100 is past the int range.
        PolicyBhmrView protective = new PolicyBhmrView(context(), null);
        // 2200 × 100 lots = 220000. As ticks times units, -2200 × 10000 × 100 = -2.2 billion,
        // which is below the int minimum of -2147483648.
        assertEquals("-220000.00", report(protective, () -> {
            protective.setStock(option(25000, 1190, 1200));
            protective.setCbj("2.6");
            protective.setHandNum(100);
        }).get(3));
        PolicyOneLegView shortPut = new PolicyOneLegView(context(), null);
        // 27684 × 100 lots = 2768400.
        assertEquals("-2768400.00", report(shortPut, () -> {
            shortPut.setStock(option(28000, 316, 317), 4);
            shortPut.setHandNum(100);
        }).get(3));
        // A multiplier of 50000 does not fit the Short it travels in.
        QuoteInfo big = option(28000, 371, 372);
        // (short) 50000 wraps to -15536, yet the expected 371 × 5 = 1855 shows the view reading a
        // multiplier of 50000.
        big.multiplier = (short) 50000;
        PolicyOneLegView shortCall = new PolicyOneLegView(context(), null);
        assertEquals("1855.00", report(shortCall, () -> shortCall.setStock(big, 5)).get(2));
        PolicyWzView bullCall = new PolicyWzView(context(), null);
        QuoteInfo big2 = option(28500, 185, 186);
        big2.multiplier = (short) 50000;
        // The spread's net is 372 - 185 = 187, and (500 - 187) × 5 = 1565.
        assertEquals("1565.00", report(bullCall, () -> bullCall.setStock(big, big2)).get(2));
    }

    @Test
    public void straddles() {
        QuoteInfo call = option(28000, 371, 372);
        QuoteInfo put = option(28000, 316, 317);
        PolicyTpView v = new PolicyTpView(context(), null);
        // 372 + 317 = 689 paid, so the break-evens are 2.8000 ± 0.0689. Then 371 + 316 = 687
        // received gives 2.8000 ± 0.0687.
        assertEquals(Arrays.asList("2.7311", "2.8689", "无限", "-689.00"), report(v, () -> v.setStock(call, put, 6)));
        assertEquals(Arrays.asList("2.7313", "2.8687", "687.00", "无限"), report(v, () -> v.setStock(call, put, 7)));
    }

    @Test
    public void verticalSpreads() {
        QuoteInfo call2800 = option(28000, 371, 372);
        QuoteInfo call2850 = option(28500, 185, 186);
        QuoteInfo call2750 = option(27500, 669, 670);
        QuoteInfo put2800 = option(28000, 316, 317);
        QuoteInfo put2750 = option(27500, 113, 114);
        QuoteInfo put2850 = option(28500, 608, 609);
        PolicyWzView bullCall = new PolicyWzView(context(), null);
        // 372 - 185 = 187 paid: 2.8187, 500 - 187 = 313 profit.
        assertEquals(Arrays.asList("2.8187", "", "313.00", "-187.00"), report(bullCall, () -> bullCall.setStock(call2800, call2850)));
        PolicyWdView bearPut = new PolicyWdView(context(), null);
        // 317 - 113 = 204 paid: 2.7796, 296 profit.
        assertEquals(Arrays.asList("2.7796", "", "296.00", "-204.00"), report(bearPut, () -> bearPut.setStock(put2800, put2750)));
        PolicyWzzzView bullPut = new PolicyWzzzView(context(), null);
        // 608 - 317 = 291 received: 2.8500 - 0.0291 = 2.8209, with a loss of 500 - 291.
        assertEquals(Arrays.asList("2.8209", "", "291.00", "-209.00"), report(bullPut, () -> bullPut.setStock(put2800, put2850)));
        PolicyWdzzView bearCall = new PolicyWdzzView(context(), null);
        // 669 - 372 = 297 received: 2.7500 + 0.0297 = 2.7797, with a loss of -203.
        assertEquals(Arrays.asList("2.7797", "", "297.00", "-203.00"), report(bearCall, () -> bearCall.setStock(call2800, call2750)));
    }

    @Test
    public void synthetics() {
        QuoteInfo call = option(28000, 371, 372);
        QuoteInfo put = option(28000, 316, 317);
        PolicyNzdView v = new PolicyNzdView(context(), null);
        // 372 - 316 = 56 gives a break-even of 2.8056, and 28056 is that price times 10000. Then
        // 371 - 317 = 54 gives 2.8054.
        assertEquals(Arrays.asList("2.8056", "", "无限", "-28056.00"), report(v, () -> v.setStock(call, put, 12)));
        assertEquals(Arrays.asList("2.8054", "", "28054.00", "无限"), report(v, () -> v.setStock(call, put, 13)));
    }
}
