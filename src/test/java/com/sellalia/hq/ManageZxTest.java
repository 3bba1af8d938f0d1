/*
 * Drives two management screens. First, a three-stock watchlist is seeded into the app, shown, and
 * opened in its manage screen. There a row is dragged with synthetic touch events on its handle
 * and another is deleted through the confirmation dialog. The saved zx_data JSON and a fresh
 * watchlist screen must then show the new order. Second, the T board title screen returns the
 * picked underlying as a result, and a plain T board then opens on it.
 */
package com.sellalia.hq;

import static com.sellalia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.hq.activity.MTxbjActivity;
import com.sellalia.hq.activity.TxbjTitleManageActivity;
import com.sellalia.hq.activity.ManageZxActivity;
import com.sellalia.hq.activity.MyChooseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The quote lists' management screens: the watchlist (自选管理: reorder by the drag handle, delete;
 * saved to zx_data and uploaded, 145/53) and the T board's default underlying (T型报价默认标的).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ManageZxTest {
    /**
     * Each test runs inside the rule from TestApp; neither test starts or stops servers itself.
     */
    @Rule
    public final TestRule run = started();

    /**
     * A three-row watchlist: 招商银行 dragged by its handle to the top, 浦发银行 deleted and
     * confirmed; back on the watchlist, the list the quote server returns for the uploaded codes
     * is in the new order.
     */
    @Test
    public void dragAndDeleteReachTheUploadedWatchlist() throws Exception {
        // The watchlist is set on the app before any screen opens, so MyChooseActivity starts from
        // these three stocks in this order.
        app().mZxStockInfos = new ArrayList<HyInfo>(Arrays.asList(
                stock(1, "510050", "上证50ETF"), stock(1, "600000", "浦发银行"), stock(1, "600036", "招商银行")));
        Activity watch = show(MyChooseActivity.class, intent(MyChooseActivity.class));
        ListView quotes = (ListView) watch.findViewById(R.id.lv_zx);
        await("the watchlist", () -> column(quotes, 0).equals(Arrays.asList("上证50ETF", "浦发银行", "招商银行")));

        watch.findViewById(R.id.tv_right).performClick();
        // next returns the ManageZxActivity that the tv_right click started, so it can be driven
        // directly.
        ManageZxActivity manage = next(ManageZxActivity.class);
        ListView list = (ListView) manage.findViewById(R.id.dslv);
        assertEquals(Arrays.asList("上证50ETF", "浦发银行", "招商银行"), column(list, 0));

        // Moving row 2 onto row 0 puts 招商银行 first and shifts the other two down one place.
        drag(list, 2, 0);
        assertEquals(Arrays.asList("招商银行", "上证50ETF", "浦发银行"), column(list, 0));
        // After the drag, row 2 holds 浦发银行, so this deletes it.
        list.getChildAt(2).findViewById(R.id.iv_del).performClick();
        await("the delete confirmation", () -> dialogWith("是否确认删除该自选？") != null);
        dialogWith("是否确认删除该自选？").findViewById(R.id.utils_dialog_yes).performClick();
        // Gives the confirmed delete time to update the list before the check.
        settle(100);
        assertEquals(Arrays.asList("招商银行", "上证50ETF"), column(list, 0));
        manage.findViewById(R.id.tv_back).performClick();
        destroyFinished();

        List<String> saved = new ArrayList<String>();
        // zx_data holds a JSON array of HyInfo; the names are read back in stored order.
        for (HyInfo i : new Gson().fromJson(app().spUtils.getString("zx_data"), HyInfo[].class)) {
            saved.add(i.name);
        }
        assertEquals(Arrays.asList("招商银行", "上证50ETF"), saved);
        // A new watchlist screen shows the list the quote server returns for the uploaded codes,
        // so it proves the new order reached it.
        Activity again = show(MyChooseActivity.class, intent(MyChooseActivity.class));
        ListView uploaded = (ListView) again.findViewById(R.id.lv_zx);
        await("the uploaded watchlist", () -> column(uploaded, 0).equals(Arrays.asList("招商银行", "上证50ETF")));
    }

    /**
     * T型报价默认标的 lists the T menu's underlyings; picking the second returns it (result 103)
     * and the T board then opens on it.
     */
    @Test
    public void chosenTitleOpensTheTBoard() throws Exception {
        TxbjTitleManageActivity titles = show(TxbjTitleManageActivity.class, intent(TxbjTitleManageActivity.class));
        ListView list = (ListView) titles.findViewById(R.id.lv_titleManage);
        List<String> names = new ArrayList<String>();
        for (MenuItem m : app().mTMenu.items) {
            names.add(m.name);
        }
        // The screen lists every T menu item's name, in menu order.
        assertEquals(names, column(list, 0));
        MenuItem second = app().mTMenu.items.get(1);
        // Clicks row 1, so the result must carry the second menu item's code.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(titles.isFinishing());
        assertEquals(103, shadowOf(titles).getResultCode());
        assertEquals(second.code, shadowOf(titles).getResultIntent().getStringExtra("TXbj_title_zqdm"));

        // A plain intent carries no underlying, so the title shown must come from the choice made
        // above.
        Activity board = show(MTxbjActivity.class, intent(MTxbjActivity.class));
        ListView grid = (ListView) board.findViewById(R.id.lv_grid);
        await("the T rows of " + second.name, () -> grid.getChildCount() >= 3);
        assertEquals(second.name, text(board, R.id.tv_title));
    }

    /**
     * Builds a watchlist entry; the market is narrowed to a byte, as HyInfo stores it.
     */
    private static HyInfo stock(int market, String code, String name) {
        HyInfo i = new HyInfo();
        i.market = (byte) market;
        i.code = code;
        i.name = name;
        return i;
    }

    /** Presses the drag handle of row from, moves to the middle of row to and lifts. */
    private static void drag(ListView list, int from, int to) throws Exception {
        View handle = list.getChildAt(from).findViewById(R.id.iv_handle);
        Rect r = new Rect();
        // The handle's drawing rect is in its own coordinates; offsetDescendantRectToMyCoords
        // turns it into list coordinates, which the touch events use.
        handle.getDrawingRect(r);
        ((ViewGroup) list).offsetDescendantRectToMyCoords(handle, r);
        View target = list.getChildAt(to);
        // The drag goes straight down or up along the handle's x, to the vertical middle of the
        // target row.
        float x = r.centerX(), y = r.centerY(), y2 = target.getTop() + target.getHeight() / 2f;
        // Every event shares this down time, so the list treats them as one gesture.
        long t = SystemClock.uptimeMillis();
        touch(list, t, MotionEvent.ACTION_DOWN, x, y);
        // Five equal steps: from y 250 to y2 50 the moves pass 210, 170, 130, 90 and 50.
        for (int i = 1; i <= 5; i++) {
            touch(list, t, MotionEvent.ACTION_MOVE, x, y + (y2 - y) * i / 5);
        }
        touch(list, t, MotionEvent.ACTION_UP, x, y2);
        settle(100);
    }

    private static void touch(ListView list, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        // Only the DOWN event must be consumed, or the list would not receive the moves that
        // follow; moves and the lift may return false.
        assertTrue(list.dispatchTouchEvent(e) || action != MotionEvent.ACTION_DOWN);
        e.recycle();
    }
}
