/*
 * Checks both T quote boards. MTxbjActivity builds one row per strike, with the calls to the left
 * of the strike and the puts to the right. TxbjActivity splits its rows into three lists, left,
 * middle and right, which are read by index. Each test collects strike, call and put prices into
 * parallel lists for assertChain, which checks ordering, positivity and the at-the-money strike. A
 * third test drives OptionChainAdapter directly, with no server.
 */
package com.sellalia.hq;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.OptionChainAdapter;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.CellValue;
import com.sellalia.hq.activity.MTxbjActivity;
import com.sellalia.hq.activity.TxbjActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The T-quote boards (MTxbjActivity, and QLMTxbjFragment in TxbjActivity as the quote board
 * opens it) against the hq stand-in: the underlying's quote on top, and one row per strike of
 * the nearest month with the call's columns left of the strike and the put's right of it.
 */
@RunWith(RobolectricTestRunner.class)
public class TQuoteBoardTest {
    /**
     * The rule from TestApp wraps each test, so none starts servers itself.
     */
    @Rule
    public final TestRule run = started();

    /** Strikes ascend; calls get cheaper and puts dearer as the strike rises; the money strike is shown. */
    private static void assertChain(double underlying, List<Double> strikes, List<Double> calls, List<Double> puts) {
        assertTrue("rows: " + strikes, strikes.size() >= 3);
        double nearest = Double.MAX_VALUE;
        for (int i = 0; i < strikes.size(); i++) {
            nearest = Math.min(nearest, Math.abs(strikes.get(i) - underlying));
            assertTrue(calls.get(i) > 0 && puts.get(i) > 0);
            if (i > 0) {
                assertTrue(strikes.toString(), strikes.get(i) > strikes.get(i - 1));
                // Neighbouring calls and puts may be equal; only the strikes must strictly rise.
                assertTrue(calls.toString(), calls.get(i) <= calls.get(i - 1));
                assertTrue(puts.toString(), puts.get(i) >= puts.get(i - 1));
            }
        }
        assertTrue("the at-the-money strike is in view: " + strikes, nearest <= 0.05);
    }

    @Test
    public void mTxbjShowsTheChainOfTheFirstUnderlying() throws Exception {
        Activity a = show(MTxbjActivity.class, intent(MTxbjActivity.class));
        ListView grid = (ListView) a.findViewById(R.id.lv_grid);
        await("T rows", () -> grid.getChildCount() >= 3);
        // With no extras, the board opens on the first T menu item.
        assertEquals(QlMobileApp.getInstance().mTMenu.items.get(0).name, ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        double underlying = number(((TextView) a.findViewById(R.id.tv_nowPrice)).getText().toString());
        assertTrue(underlying > 0);
        // Row: call columns (持仓 … 最新, reversed), strike, put columns (最新 … 持仓).
        List<Double> strikes = new ArrayList<Double>(), calls = new ArrayList<Double>(), puts = new ArrayList<Double>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            List<String> row = texts(grid.getChildAt(i));
            // The strike cell is found by its view id, and its text is then located among the row
            // texts. The call's 最新 sits just before it and the put's 最新 just after.
            String strike = ((TextView) grid.getChildAt(i).findViewById(R.id.tv_zxj)).getText().toString();
            int k = row.indexOf(strike);
            strikes.add(number(strike));
            calls.add(number(row.get(k - 1)));
            puts.add(number(row.get(k + 1)));
        }
        assertChain(underlying, strikes, calls, puts);
    }

    @Test
    public void txbjFragmentShowsTheChainOfTheChosenUnderlying() throws Exception {
        Intent intent = intent(TxbjActivity.class);
        // The quote board passes a MenuItem under sub_index; the second item is the 上证180ETF
        // underlying checked below.
        intent.putExtra("sub_index", QlMobileApp.getInstance().mTMenu.items.get(1));
        Activity a = show(TxbjActivity.class, intent);
        // lv_mid is null until the fragment's view exists, so the wait checks for it before
        // reading it.
        await("T rows", () -> a.findViewById(R.id.lv_mid) != null
                && ((ListView) a.findViewById(R.id.lv_mid)).getChildCount() >= 3
                && ((ListView) a.findViewById(R.id.lv_left)).getChildCount() >= 3);
        assertEquals("上证180ETF", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        double underlying = number(((TextView) a.findViewById(R.id.tv_nowPrice)).getText().toString());
        List<List<String>> left = rows((ListView) a.findViewById(R.id.lv_left));
        List<List<String>> mid = rows((ListView) a.findViewById(R.id.lv_mid));
        List<List<String>> right = rows((ListView) a.findViewById(R.id.lv_right));
        List<Double> strikes = new ArrayList<Double>(), calls = new ArrayList<Double>(), puts = new ArrayList<Double>();
        // The three lists may have built different numbers of rows, so only indexes present in all
        // three are read.
        for (int i = 0; i < Math.min(mid.size(), Math.min(left.size(), right.size())); i++) {
            strikes.add(number(mid.get(i).get(0)));
            // The call's 最新 is the last cell of its left row, and the put's 最新 is the first cell
            // of its right row.
            calls.add(number(left.get(i).get(left.get(i).size() - 1)));
            puts.add(number(right.get(i).get(0)));
        }
        assertChain(underlying, strikes, calls, puts);
    }

    /** A chain with no at-the-money row: a tap on a strike's left icon selects that strike. */
    @Test
    public void strikePickedInAChainWithNoDefaultRow() {
        // The strikes are built by hand, so no row is set up as the default.
        List<CellValue> strikes = new ArrayList<CellValue>();
        strikes.add(new CellValue("2.000", 0));
        strikes.add(new CellValue("2.050", 0));
        OptionChainAdapter adapter = new OptionChainAdapter(app());
        adapter.setItems(strikes);
        adapter.setMode(2, false);
        // Builds row 1, the 2.050 strike, with no view to recycle, and clicks its left icon.
        adapter.getView(1, null, new ListView(app())).findViewById(R.id.iv_left).performClick();
        assertEquals(2, strikes.get(1).leftState);
    }
}
