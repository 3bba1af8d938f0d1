package com.sellalia.hq;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.hq.activity.HybjActivity;
import com.sellalia.hq.activity.HybjFilterActivity;
import com.sellalia.hq.activity.MyChooseActivity;
import com.sellalia.hq.activity.QQBDActivity;
import com.sellalia.hq.activity.TxbjActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * The quote lists against the hq stand-in: the contract filter (合约筛选) with its filter screen
 * and sorting headers, the watchlist (自选, which the start-up load seeds with 510050 and the hq
 * server keeps), and the option quote board (期权报价) that opens the T quote of an underlying.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteListsTest {
    /**
     * The rule from TestApp wraps each test, so none starts or stops servers itself.
     */
    @Rule
    public final TestRule run = started();

    @Test
    public void contractFilterNarrowsAndSortsCallsOfThisMonth() throws Exception {
        Activity hybj = show(HybjActivity.class, intent(HybjActivity.class));
        ListView list = (ListView) hybj.findViewById(R.id.lv_hybj);
        await("contracts", () -> list.getChildCount() >= 4);
        List<String> all = column(list, 0);
        // The list starts with a call row followed by a put row.
        assertTrue(all.toString(), all.get(0).contains("购") && all.get(1).contains("沽"));
        // Takes the text after 购 up to and including 月: "50ETF购12月2750" gives "12月".
        String month = all.get(0).substring(all.get(0).indexOf("购") + 1, all.get(0).indexOf("月") + 1);

        hybj.findViewById(R.id.iv_sx).performClick();
        // The filter screen is only recorded as started for a result. The test shows it from that
        // intent and later hands its result back with receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(hybj).getNextStartedActivityForResult();
        assertEquals(HybjFilterActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity filter = show(HybjFilterActivity.class, started.intent);
        // These two choices and OK must leave only names containing 购 plus the month taken above.
        filter.findViewById(R.id.type_2).performClick();
        filter.findViewById(R.id.date_2).performClick();
        filter.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        shadowOf(hybj).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        await("calls only", () -> {
            List<String> n = column(list, 0);
            for (String name : n) {
                if (!name.contains("购" + month)) {
                    return false;
                }
            }
            // At least three rows are required, so the sort checks below have something to order.
            return n.size() >= 3;
        });

        // The first tap on a header sorts falling (↓), the next one rising.
        View volume = (View) find(hybj.findViewById(R.id.ll_group), "总量").getParent();
        int column = ((ViewGroup) volume.getParent()).indexOfChild(volume) + 1;
        volume.performClick();
        await("calls by falling 总量", () -> sorted(column(list, column), -1));
        volume.performClick();
        await("calls by rising 总量", () -> sorted(column(list, column), 1));
    }

    /** Whether the numbers run in the direction sign (1 rising, -1 falling), not all equal. */
    private static boolean sorted(List<String> values, int sign) {
        for (int i = 1; i < values.size(); i++) {
            if (Double.compare(number(values.get(i)), number(values.get(i - 1))) == -sign) {
                return false;
            }
        }
        return values.size() >= 3 && Double.compare(number(values.get(values.size() - 1)), number(values.get(0))) == sign;
    }

    @Test
    public void watchlistShowsTheUploadedContract() throws Exception {
        Activity a = show(MyChooseActivity.class, intent(MyChooseActivity.class));
        ListView list = (ListView) a.findViewById(R.id.lv_zx);
        await("the watchlist", () -> list.getChildCount() > 0);
        List<String> row = rows(list).get(0);
        // The first row is the 510050 entry, shown by its name, with a positive price in the next
        // cell.
        assertEquals("上证50ETF", row.get(0));
        assertTrue(row.toString(), number(row.get(1)) > 0);
    }

    @Test
    public void quoteBoardOpensTheTQuoteOfARow() throws Exception {
        Activity a = show(QQBDActivity.class, intent(QQBDActivity.class));
        ListView list = (ListView) a.findViewById(R.id.lv_qqbd);
        await("the underlyings", () -> list.getChildCount() >= 2
                && texts(list.getChildAt(1)).contains("上证180ETF"));
        List<String> row = texts(list.getChildAt(1));
        // The cell right after the name must hold a positive number.
        assertTrue(row.toString(), number(row.get(row.indexOf("上证180ETF") + 1)) > 0);

        list.performItemClick(list.getChildAt(1), 1, 1);
        // The next started activity is read from the application's shadow, not from the board
        // activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TxbjActivity.class.getName(), next.getComponent().getClassName());
        // sub_index carries the tapped row's MenuItem, whose code identifies the underlying.
        assertEquals("510180", ((MenuItem) next.getSerializableExtra("sub_index")).code);
    }
}
