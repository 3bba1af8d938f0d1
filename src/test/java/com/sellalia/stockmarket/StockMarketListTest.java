package com.sellalia.stockmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.hq.HqScreens;
import com.sellalia.stubs.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock quote screen (StockMarketActivity) with the market tabs of hq_market_type.ini,
 * against the hq stand-in: the A-share list, sorted by a header tap, and the index tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StockMarketListTest {
    private StandIns servers;
    private Activity activity;
    private ListView names;
    private ListView values;

    @Before
    public void setUp() throws Exception {
        servers = HqScreens.startWithMenu();
        activity = HqScreens.show(StockMarketActivity.class, HqScreens.intent(StockMarketActivity.class)).get();
        names = (ListView) activity.findViewById(R.id.content_Left);
        values = (ListView) activity.findViewById(R.id.content_right);
    }

    @After
    public void tearDown() {
        HqScreens.stop(servers);
    }

    private List<String> column(ListView list, int index) {
        List<String> out = new ArrayList<String>();
        for (List<String> row : HqScreens.rows(list)) {
            out.add(row.get(index));
        }
        return out;
    }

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
        HqScreens.await("A-share rows", () -> names.getChildCount() >= 5);
        List<String> shown = column(names, 0);
        assertTrue(shown.toString(), shown.contains("招商银行") && shown.contains("万科A"));
        assertEquals(5, HqScreens.texts(values.getChildAt(0)).size());

        TextView rate = header("涨幅");
        rate.performClick();
        HqScreens.await("the list sorted by 涨幅", () -> {
            List<String> r = column(values, 1);
            for (int i = 1; i < r.size(); i++) {
                if (HqScreens.number(r.get(i)) > HqScreens.number(r.get(i - 1))) {
                    return false;
                }
            }
            return r.size() >= 5;
        });
        assertEquals("涨幅↓", rate.getText().toString());
        assertEquals(shown.size(), names.getChildCount());
    }

    /** The rows of the search popup's list, "code name". */
    private static List<String> results(SearchPopup popup) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < popup.resultList.getAdapter().getCount(); i++) {
            java.util.Map<?, ?> row = (java.util.Map<?, ?>) popup.resultList.getAdapter().getItem(i);
            out.add(row.get("code") + " " + row.get("name"));
        }
        return out;
    }

    @Test
    public void searchKeypadFindsCodes() throws Exception {
        HqScreens.await("A-share rows", () -> names.getChildCount() >= 5);
        activity.findViewById(R.id.search_btn).performClick();
        SearchPopup popup = SearchPopup.instance;
        assertTrue(popup.popupWindow.isShowing());
        popup.rootView.findViewById(R.id.btn_600).performClick();
        assertEquals("600", popup.searchEdit.getText().toString());
        HqScreens.await("search results", () -> results(popup).contains("600036 招商银行"));
        List<String> found = results(popup);
        assertTrue(found.toString(), found.contains("600000 浦发银行") && !found.contains("601318 中国平安"));
        popup.rootView.findViewById(R.id.cancel_btn).performClick();
        assertTrue(!popup.popupWindow.isShowing());
    }

    @Test
    public void indexTabListsTheIndexes() throws Exception {
        HqScreens.await("A-share rows", () -> names.getChildCount() >= 5);
        RecyclerView tabs = (RecyclerView) activity.findViewById(R.id.first_subtitle);
        View indexTab = tabs.getChildAt(1);
        assertEquals("指数", HqScreens.texts(indexTab).get(0));
        indexTab.performClick();
        HqScreens.await("index rows", () -> column(names, 0).contains("上证指数"));
        List<String> shown = column(names, 0);
        assertTrue(shown.toString(), shown.contains("深证成指") && !shown.contains("招商银行"));
        assertEquals(View.GONE, activity.findViewById(R.id.second_subtitle).getVisibility());
    }
}
