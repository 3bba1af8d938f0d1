/*
 * Drives the stock side of the app end to end under Robolectric. The test logs in, then places a
 * market buy straight on the app's stock connection rather than through the order screen. It then
 * reads the fund detail list and the query menu's order and fill pages, looking for that buy on
 * each. The rule built by started() wraps the test. Each screen opened by a click is taken with
 * next(), so the steps follow the app's own navigation order. The funds page is checked against
 * the total-assets figure of the trade page it was opened from.
 */
package com.sellalia.stock;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.qianlong.dongxing.R;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.OrderRequest;
import com.sellalia.login.LoginForGPActivity;
import com.sellalia.main.activity.TradeActivity;
import com.sellalia.options.activity.MoneyDetailActivity;
import com.sellalia.stock.activity.StockHistoryQueryActivity;
import com.sellalia.stock.activity.StockQueryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * The stock queries (查询 on the trade page's stock tab): the menu of tra_股票查询菜单 and its 146/x
 * queries; and the tab's 资金详情 (146/2 by tra_资金信息详情).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StockQueryJobTest {
    @Rule
    public final TestRule run = started();

    /**
     * After a stock login and a market buy of 浦发银行 (sent on the app's stock connection, 146/27),
     * 当日委托 (146/5) lists the order as filled and 历史成交 (146/3 over the default date range,
     * which ends today) lists its fill with today's date.
     */
    @Test
    public void todaysOrderAndItsFillInTheQueries() throws Exception {
        QlMobileApp app = app();
        LoginForGPActivity login = login(show(LoginForGPActivity.class,
                intent(LoginForGPActivity.class).putExtra("from_which_page", 10)), "660001", "123456");
        await("the stock login", () -> app.isGpLogin && login.isFinishing());
        // The request is built by hand from the logged-in account's fund account, so it can only
        // come after the login wait above. The empty price goes with the market buy the test
        // comment describes.
        OrderRequest buy = new OrderRequest();
        buy.fundAccount = app.gpAccountInfo.basicInfo.fundAccount;
        buy.holderAccount = "";
        buy.market = 1;
        buy.code = "600000";
        buy.direction = 1;
        buy.price = "";
        buy.quantity = 100;
        // The Collector is made the connection's handler before the send, so the reply cannot come
        // before anything listens for it. The arguments to await match the quantity and the
        // subtype sent.
        Collector reply = new Collector();
        app.mTradegpNet.setHandler(reply);
        app.mTradegpNet.sendSubtype27(buy, 0, "");
        reply.await(100, 27);

        TradeActivity trade = show(TradeActivity.class, intent(TradeActivity.class).putExtra("trade_index", 1));
        // The total-assets text on the trade page marks the summary as loaded. It is also the
        // value that row 4 of the funds list must show.
        await("the fund summary", () -> text(trade, R.id.tv_zzc).length() > 0);
        trade.findViewById(R.id.ll_zjxq).performClick();
        MoneyDetailActivity funds = next(MoneyDetailActivity.class);
        ListView lines = (ListView) funds.findViewById(R.id.lv_money_info);
        await("the fund lines", () -> lines.getChildCount() > 0);
        System.out.println("funds " + rows(lines));
        // The first ten labels of column 0 are fixed in this order. Index 4 is 总资产, which the next
        // assertion pairs with the trade page's figure.
        assertEquals(Arrays.asList("币种", "可取资金", "可用资金", "冻结资金", "总资产", "资金余额", "证券市值", "盈亏",
                "浮动盈亏", "仓位"), column(lines, 0).subList(0, 10));
        assertEquals(Arrays.asList("总资产", text(trade, R.id.tv_zzc)), rows(lines).get(4));

        trade.findViewById(R.id.tv_query).performClick();
        StockQueryActivity menu = next(StockQueryActivity.class);
        ListView items = (ListView) menu.findViewById(R.id.listview);
        assertEquals(Arrays.asList("当日委托", "当日成交", "历史成交"), column(items, 0));

        // The position passed to performItemClick follows the menu order asserted above: 0 opens
        // 当日委托 and 2 opens 历史成交.
        items.performItemClick(items.getChildAt(0), 0, 0);
        StockHistoryQueryActivity orders = next(StockHistoryQueryActivity.class);
        assertEquals("当日委托", text(orders, R.id.tv_title));
        View table = orders.findViewById(R.id.fl_content);
        await("the order in 当日委托", () -> texts(table).contains("浦发银行"));
        System.out.println("orders " + texts(table));
        // 已成 is searched among all texts of the table, so this does not tie the status to the row
        // of 600000.
        assertTrue(texts(table).contains("已成"));
        // the name column leaves the next columns room on screen
        assertTrue(visibleTexts(orders).containsAll(Arrays.asList("浦发银行", "买入", "100")));

        items.performItemClick(items.getChildAt(2), 2, 2);
        StockHistoryQueryActivity fills = next(StockHistoryQueryActivity.class);
        assertEquals("历史成交", text(fills, R.id.tv_title));
        // Only the history page shows the date bar. Its default range ends today, which is why the
        // fill must carry today's yyyyMMdd.
        assertEquals(View.VISIBLE, fills.findViewById(R.id.ll_date).getVisibility());
        View history = fills.findViewById(R.id.fl_content);
        await("the fill in 历史成交", () -> texts(history).contains("浦发银行"));
        System.out.println("fills " + texts(history));
        assertTrue(texts(history).contains(new SimpleDateFormat("yyyyMMdd").format(new Date())));
    }
}
