/*
 * Exercises the stock quote list screen under Robolectric. Each row is split across two ListViews
 * side by side: names on the left, value cells on the right. setUp opens the activity fresh for
 * each test and keeps both lists. Each test first waits for five A-share rows, so the market data
 * has come in before any click. The header helper finds a sortable column by its title, and
 * results reads the search popup's adapter.
 */
package com.sellalia.stockmarket;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.main.activity.SubMainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock quote screen (StockMarketActivity) with the market tabs of hq_market_type.ini,
 * against the hq stand-in: the A-share list, sorted by a header tap, the code search and the
 * index tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StockMarketListTest {
    @Rule
    public final TestRule run = started();

    /**
     * Set in setUp for each test. names is the left list of stock names, and values holds the
     * right-hand cells of the same rows.
     */
    private Activity activity;
    private ListView names;
    private ListView values;

    @Before
    public void setUp() throws Exception {
        activity = show(StockMarketActivity.class, intent(StockMarketActivity.class));
        names = (ListView) activity.findViewById(R.id.content_Left);
        values = (ListView) activity.findViewById(R.id.content_right);
    }

    /**
     * Headers are matched by prefix because a sorted header gets an arrow added, as 涨幅↓ shows. A
     * missing header fails the test instead of returning null.
     */
    private TextView header(String title) {
        ViewGroup headers = (ViewGroup) activity.findViewById(R.id.title_right);
        for (int i = 0; i < headers.getChildCount(); i++) {
            TextView tv = (TextView) headers.getChildAt(i);
            if (tv.getText().toString().startsWith(title)) {
                return tv;
            }
        }
        throw new AssertionError("no header " + title);
    }

    @Test
    public void aSharesSortedByChangeRateOnHeaderTap() throws Exception {
        await("A-share rows", () -> names.getChildCount() >= 5);
        List<String> shown = column(names, 0);
        assertTrue(shown.toString(), shown.contains("招商银行") && shown.contains("万科A"));
        // Each right-hand row carries five value cells.
        assertEquals(5, texts(values.getChildAt(0)).size());

        TextView rate = header("涨幅");
        rate.performClick();
        // The sort is checked as non-increasing down column 1 of the values, read through
        // number(). Equal neighbours are allowed. At least five rows are required, so an empty or
        // emptied list cannot pass.
        await("the list sorted by 涨幅", () -> {
            List<String> r = column(values, 1);
            for (int i = 1; i < r.size(); i++) {
                if (number(r.get(i)) > number(r.get(i - 1))) {
                    return false;
                }
            }
            return r.size() >= 5;
        });
        // The arrow in the header text shows the direction: a single tap sorts descending.
        assertEquals("涨幅↓", rate.getText().toString());
        // Sorting must keep the number of rows.
        assertEquals(shown.size(), names.getChildCount());
    }

    /** The rows of the search popup's list, "code name". */
    private static List<String> results(SearchPopup popup) {
        // Reads the adapter rather than the visible children, so rows scrolled out of view still
        // count. Each item must be a Map with code and name keys.
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < popup.resultList.getAdapter().getCount(); i++) {
            java.util.Map<?, ?> row = (java.util.Map<?, ?>) popup.resultList.getAdapter().getItem(i);
            out.add(row.get("code") + " " + row.get("name"));
        }
        return out;
    }

    @Test
    public void searchKeypadFindsAndOpensCodes() throws Exception {
        await("A-share rows", () -> names.getChildCount() >= 5);
        activity.findViewById(R.id.search_btn).performClick();
        // SearchPopup.instance is read straight after the click, so the click must create and show
        // the popup synchronously.
        SearchPopup popup = SearchPopup.instance;
        assertTrue(popup.popupWindow.isShowing());
        // btn_600 types the whole three-character prefix in one press, as the edit text shows.
        popup.rootView.findViewById(R.id.btn_600).performClick();
        assertEquals("600", popup.searchEdit.getText().toString());
        await("search results", () -> results(popup).contains("600036 招商银行"));
        List<String> found = results(popup);
        // The results are filtered by prefix: 600000 appears, while 601318, which starts with 601,
        // does not.
        assertTrue(found.toString(), found.contains("600000 浦发银行") && !found.contains("601318 中国平安"));

        // Picking a result opens its trend page as the quote lists open a code.
        int pick = found.indexOf("600036 招商银行");
        // pick indexes both the adapter and the visible children, so it holds only while that
        // result sits on screen.
        popup.resultList.performItemClick(popup.resultList.getChildAt(pick), pick, pick);
        assertTrue(!popup.popupWindow.isShowing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubMainActivity.class.getName(), next.getComponent().getClassName());
        // The choice reaches the next page two ways: as an intent extra, and as HyInfo JSON saved
        // in spUtils under hyinfo, which is read back here with Gson.
        assertEquals(2, next.getIntExtra("sub_index", -1));
        HyInfo picked = new Gson().fromJson(app().spUtils.getString("hyinfo"), HyInfo.class);
        assertEquals("600036 招商银行 1", picked.code + " " + picked.name + " " + picked.market);
    }

    @Test
    public void indexTabListsTheIndexes() throws Exception {
        await("A-share rows", () -> names.getChildCount() >= 5);
        RecyclerView tabs = (RecyclerView) activity.findViewById(R.id.first_subtitle);
        // Child 1 of the tab strip must be the index tab. Its label is checked before the tap, so
        // a reordered strip fails here.
        View indexTab = tabs.getChildAt(1);
        assertEquals("指数", texts(indexTab).get(0));
        indexTab.performClick();
        await("index rows", () -> column(names, 0).contains("上证指数"));
        List<String> shown = column(names, 0);
        // No stock name may remain, so the list was replaced and not appended to. For indexes the
        // second subtitle bar is gone.
        assertTrue(shown.toString(), shown.contains("深证成指") && !shown.contains("招商银行"));
        assertEquals(View.GONE, activity.findViewById(R.id.second_subtitle).getVisibility());
    }
}
