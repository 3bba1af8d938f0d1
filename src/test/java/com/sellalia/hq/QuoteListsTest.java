package com.sellalia.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.hq.activity.HybjActivity;
import com.sellalia.hq.activity.HybjFilterActivity;
import com.sellalia.hq.activity.MyChooseActivity;
import com.sellalia.hq.activity.QQBDActivity;
import com.sellalia.hq.activity.TxbjActivity;
import com.sellalia.stubs.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The quote lists against the hq stand-in: the contract filter (合约筛选) and its filter
 * screen, the watchlist (自选, which the start-up load seeds with 510050 and the hq server
 * keeps), and the option quote board (期权报价) that opens the T quote of an underlying.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteListsTest {
    private StandIns servers;

    @Before
    public void setUp() throws Exception {
        servers = HqScreens.startWithMenu();
    }

    @After
    public void tearDown() {
        HqScreens.stop(servers);
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<String>();
        for (List<String> row : HqScreens.rows(list)) {
            out.add(row.get(0));
        }
        return out;
    }

    @Test
    public void contractFilterNarrowsToCallsOfThisMonth() throws Exception {
        Activity hybj = HqScreens.show(HybjActivity.class, HqScreens.intent(HybjActivity.class)).get();
        ListView list = (ListView) hybj.findViewById(R.id.lv_hybj);
        HqScreens.await("contracts", () -> list.getChildCount() >= 4);
        List<String> all = names(list);
        assertTrue(all.toString(), all.get(0).contains("购") && all.get(1).contains("沽"));
        String month = all.get(0).substring(all.get(0).indexOf("购") + 1, all.get(0).indexOf("月") + 1);

        hybj.findViewById(R.id.iv_sx).performClick();
        ShadowActivity.IntentForResult started = shadowOf(hybj).getNextStartedActivityForResult();
        assertEquals(HybjFilterActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity filter = HqScreens.show(HybjFilterActivity.class, started.intent).get();
        filter.findViewById(R.id.type_2).performClick();
        filter.findViewById(R.id.date_2).performClick();
        filter.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        shadowOf(hybj).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        HqScreens.await("calls only", () -> {
            List<String> n = names(list);
            for (String name : n) {
                if (!name.contains("购" + month)) {
                    return false;
                }
            }
            return n.size() >= 3;
        });
    }

    @Test
    public void watchlistShowsTheUploadedContract() throws Exception {
        Activity a = HqScreens.show(MyChooseActivity.class, HqScreens.intent(MyChooseActivity.class)).get();
        ListView list = (ListView) a.findViewById(R.id.lv_zx);
        HqScreens.await("the watchlist", () -> list.getChildCount() > 0);
        List<String> row = HqScreens.rows(list).get(0);
        assertEquals("上证50ETF", row.get(0));
        assertTrue(row.toString(), HqScreens.number(row.get(1)) > 0);
    }

    @Test
    public void quoteBoardOpensTheTQuoteOfARow() throws Exception {
        Activity a = HqScreens.show(QQBDActivity.class, HqScreens.intent(QQBDActivity.class)).get();
        ListView list = (ListView) a.findViewById(R.id.lv_qqbd);
        HqScreens.await("the underlyings", () -> list.getChildCount() >= 2
                && HqScreens.texts(list.getChildAt(1)).contains("上证180ETF"));
        List<String> row = HqScreens.texts(list.getChildAt(1));
        assertTrue(row.toString(), HqScreens.number(row.get(row.indexOf("上证180ETF") + 1)) > 0);

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TxbjActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("510180", ((MenuItem) next.getSerializableExtra("sub_index")).code);
    }
}
