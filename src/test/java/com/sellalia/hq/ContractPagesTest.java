package com.sellalia.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.hq.fragment.DetailFragment;
import com.sellalia.hq.fragment.DishFragment;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.stubs.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The pages of one contract in SubMainActivity (明细, 盘口), opened as the T board opens them
 * (hyinfo, sub_index), against the hq stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractPagesTest {
    private StandIns servers;

    @Before
    public void setUp() throws Exception {
        servers = HqScreens.startWithMenu();
        HyInfo info = new HyInfo();
        info.market = 18;
        info.code = "10009009";
        info.name = "50ETF购12月2750";
        info.callPut = "C";
        QlMobileApp.getInstance().spUtils.putString("hyinfo", new Gson().toJson(info));
    }

    @After
    public void tearDown() {
        HqScreens.stop(servers);
    }

    private static ListView pageList(FragmentActivity a, Class<? extends Fragment> page, int listId) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return (ListView) f.getView().findViewById(listId);
            }
        }
        return null;
    }

    private static FragmentActivity open(int subIndex) {
        Intent intent = HqScreens.intent(SubMainActivity.class);
        intent.putExtra("sub_index", subIndex);
        return HqScreens.show(SubMainActivity.class, intent).get();
    }

    @Test
    public void detailPageListsTheLatestTradesNewestFirst() throws Exception {
        FragmentActivity a = open(0);
        HqScreens.await("trades", () -> pageList(a, DetailFragment.class, R.id.lv_detail) != null
                && pageList(a, DetailFragment.class, R.id.lv_detail).getChildCount() >= 5);
        List<List<String>> rows = HqScreens.rows(pageList(a, DetailFragment.class, R.id.lv_detail));
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.toString(), rows.get(i).get(0).compareTo(rows.get(i - 1).get(0)) < 0);
            assertTrue(HqScreens.number(rows.get(i).get(1)) > 0);
        }
    }

    @Test
    public void dishPageShowsTheFiveLevelBook() throws Exception {
        FragmentActivity a = open(1);
        HqScreens.await("the book", () -> pageList(a, DishFragment.class, R.id.listview) != null
                && pageList(a, DishFragment.class, R.id.listview).getChildCount() >= 5
                && !"----".equals(HqScreens.rows(pageList(a, DishFragment.class, R.id.listview)).get(0).get(1)));
        // Row i: 买(i+1), price, volume, 卖(i+1), price, volume.
        List<List<String>> rows = HqScreens.rows(pageList(a, DishFragment.class, R.id.listview));
        assertEquals(5, rows.size());
        assertEquals("买一", rows.get(0).get(0));
        for (int i = 0; i < 5; i++) {
            double bid = HqScreens.number(rows.get(i).get(1));
            double ask = HqScreens.number(rows.get(i).get(4));
            assertTrue(rows.toString(), bid > 0 && bid < ask);
            if (i > 0) {
                assertTrue(bid < HqScreens.number(rows.get(i - 1).get(1)));
                assertTrue(ask > HqScreens.number(rows.get(i - 1).get(4)));
            }
        }
    }
}
