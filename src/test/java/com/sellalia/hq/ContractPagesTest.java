package com.sellalia.hq;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.DishItem;
import com.sellalia.hq.fragment.DetailFragment;
import com.sellalia.hq.fragment.DishFragment;
import com.sellalia.hq.fragment.TrendFragment;
import com.sellalia.main.activity.SubMainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pages of one contract in SubMainActivity (明细, 盘口, 分时), opened as the T board opens them
 * (hyinfo, sub_index), against the hq stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractPagesTest {
    /**
     * The tests run under the rule that started() returns, and this class makes no start() or
     * stop() calls of its own.
     */
    @Rule
    public final TestRule run = started();

    @Before
    public void setUp() throws Exception {
        // Makes 10009009 the contract every page opens, using the same 18 and "C" arguments the
        // options tests pass for their calls; stockDishKeepsItsDetailRows replaces it with a
        // stock.
        contract(18, "10009009", "50ETF购12月2750", "C");
    }

    /**
     * Returns the list with listId from the first fragment of the requested class whose view has
     * been created.
     */
    private static ListView pageList(FragmentActivity a, Class<? extends Fragment> page, int listId) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return (ListView) f.getView().findViewById(listId);
            }
        }
        // Null means the page is not built yet, so an await condition built on this simply stays
        // false until it is.
        return null;
    }

    /**
     * Passes the page index in sub_index, the way the T board opens a contract.
     */
    private static FragmentActivity open(int subIndex) {
        Intent intent = intent(SubMainActivity.class);
        intent.putExtra("sub_index", subIndex);
        return show(SubMainActivity.class, intent);
    }

    /** 明细 and the 分时 page's 明细 list the latest trades oldest first (pushes go at the end), with their quantities. */
    @Test
    public void tradesListTheLatestOldestFirst() throws Exception {
        FragmentActivity a = open(0);
        // At least five rows are awaited so that the order check below compares real trades rather
        // than passing on a near-empty list.
        await("trades", () -> pageList(a, DetailFragment.class, R.id.lv_detail) != null
                && pageList(a, DetailFragment.class, R.id.lv_detail).getChildCount() >= 5);
        List<List<String>> rows = rows(pageList(a, DetailFragment.class, R.id.lv_detail));
        // Each row is compared with the row before it: its time text must sort strictly after the
        // previous one, so a repeated or out-of-order push fails, and its quantity in cell 1 must
        // be positive.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.toString(), rows.get(i).get(0).compareTo(rows.get(i - 1).get(0)) > 0);
            assertTrue(number(rows.get(i).get(1)) > 0);
        }

        // A second SubMainActivity, opened on the 分时 page, whose own 明细 list is checked the same
        // way.
        FragmentActivity trend = open(2);
        await("the trend page", () -> pageList(trend, TrendFragment.class, R.id.lv_detail) != null);
        // The fragment's list already exists (the await above proved it); the click switches the
        // page to its trade list.
        trend.findViewById(R.id.rb_detail).performClick();
        ListView ticks = pageList(trend, TrendFragment.class, R.id.lv_detail);
        await("its trades", () -> ticks.getChildCount() >= 5);
        // Row: time, price, quantity.
        List<List<String>> trades = rows(ticks);
        // Same order check, but this list's row also carries the price, so the quantity is cell 2
        // rather than cell 1.
        for (int i = 1; i < trades.size(); i++) {
            assertTrue(trades.toString(), trades.get(i).get(0).compareTo(trades.get(i - 1).get(0)) > 0);
            assertTrue(trades.toString(), number(trades.get(i).get(2)) > 0);
        }
    }

    @Test
    public void dishPageShowsTheFiveLevelBook() throws Exception {
        FragmentActivity a = open(1);
        // The book counts as loaded only when the first row's price cell no longer holds the
        // "----" placeholder, so the prices parsed below are real quotes.
        await("the book", () -> pageList(a, DishFragment.class, R.id.listview) != null
                && pageList(a, DishFragment.class, R.id.listview).getChildCount() >= 5
                && !"----".equals(rows(pageList(a, DishFragment.class, R.id.listview)).get(0).get(1)));
        // Row i: 买(i+1), price, volume, 卖(i+1), price, volume.
        List<List<String>> rows = rows(pageList(a, DishFragment.class, R.id.listview));
        assertEquals(5, rows.size());
        assertEquals("买一", rows.get(0).get(0));
        // Cell 1 is the bid price and cell 4 the ask price. Each bid must be positive and below
        // its ask, and each deeper level must widen the spread, for example 买一 0.0850 then 买二
        // 0.0849, against 卖一 0.0851 then 卖二 0.0852.
        for (int i = 0; i < 5; i++) {
            double bid = number(rows.get(i).get(1));
            double ask = number(rows.get(i).get(4));
            assertTrue(rows.toString(), bid > 0 && bid < ask);
            if (i > 0) {
                assertTrue(bid < number(rows.get(i - 1).get(1)));
                assertTrue(ask > number(rows.get(i - 1).get(4)));
            }
        }
    }

    /** A stock's book keeps, once quoted, the detail rows it shows before (模净 to 总股本). */
    @Test
    public void stockDishKeepsItsDetailRows() throws Exception {
        // Replaces the setUp contract with stock 600036 on market 1, passing null where the
        // options pass "C".
        contract(1, "600036", "招商银行", null);
        FragmentActivity a = open(1);
        await("the book", () -> pageList(a, DishFragment.class, R.id.listview) != null
                && pageList(a, DishFragment.class, R.id.listview).getChildCount() >= 5
                && !"----".equals(rows(pageList(a, DishFragment.class, R.id.listview)).get(0).get(1)));
        // Reads the adapter instead of the child views, so items that are scrolled off screen
        // still count.
        ListAdapter book = pageList(a, DishFragment.class, R.id.listview).getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < book.getCount(); i++) {
            // Only DishItem entries give a left-hand label; other adapter items are skipped.
            if (book.getItem(i) instanceof DishItem) {
                names.add(((DishItem) book.getItem(i)).leftName);
            }
        }
        // The empty name between 买五 and 涨停 is one of the DishItem entries.
        assertEquals(Arrays.asList("买一", "买二", "买三", "买四", "买五", "", "涨停", "外盘", "模净", "委比", "市盈", "总市值", "总股本"), names);
    }

    /** The side menu's first row adds the contract to the watchlist, with its progress shown until the reply. */
    @Test
    public void menuRowAddsTheContractToTheWatchlist() throws Exception {
        FragmentActivity a = open(0);
        ListView menu = (ListView) a.findViewById(R.id.lv_menu);
        // The first menu row must read 加入自选 before it is clicked.
        await("the menu", () -> menu.getChildCount() > 0 && "加入自选".equals(text(menu.getChildAt(0), R.id.tv_name)));
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        // Measuring and laying out the menu at its current size makes it rebind its rows after the
        // click, so the progress view's visibility can be read at once rather than after a later
        // frame.
        menu.measure(View.MeasureSpec.makeMeasureSpec(menu.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(menu.getHeight(), View.MeasureSpec.EXACTLY));
        menu.layout(menu.getLeft(), menu.getTop(), menu.getRight(), menu.getBottom());
        assertEquals(View.VISIBLE, menu.getChildAt(0).findViewById(R.id.progress).getVisibility());
        // The reply turns the same row into 删除自选 and hides its progress view.
        await("the watchlist reply", () -> "删除自选".equals(text(menu.getChildAt(0), R.id.tv_name))
                && menu.getChildAt(0).findViewById(R.id.progress).getVisibility() == View.GONE);
    }
}
