package com.sellalia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.hq.HqScreens;
import com.sellalia.stubs.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The news screens against the news stand-in: the titles of the contract the trend page
 * shows (hyinfo), a tapped title's body, and the information tabs with their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {
    private StandIns servers;

    @Before
    public void setUp() throws Exception {
        servers = HqScreens.startWithMenu();
        HyInfo info = new HyInfo();
        info.market = 1;
        info.code = "510050";
        info.name = "上证50ETF";
        QlMobileApp.getInstance().spUtils.putString("hyinfo", new Gson().toJson(info));
    }

    @After
    public void tearDown() {
        HqScreens.stop(servers);
    }

    private static List<String> firstTexts(ListView list) {
        List<String> out = new ArrayList<String>();
        for (List<String> row : HqScreens.rows(list)) {
            if (!row.isEmpty()) {
                out.add(row.get(0));
            }
        }
        return out;
    }

    @Test
    public void titlesOfTheContractThenATappedBody() throws Exception {
        Activity titles = HqScreens.show(NewsTitlesActivity.class, HqScreens.intent(NewsTitlesActivity.class)).get();
        ListView list = (ListView) titles.findViewById(R.id.lv_news);
        HqScreens.await("titles", () -> list.getChildCount() > 0);
        assertEquals("上证50ETF", ((TextView) titles.findViewById(R.id.tv_title)).getText().toString());
        List<String> shown = firstTexts(list);
        assertTrue(shown.toString(), shown.contains("上证50ETF期权成交量创新高"));
        assertFalse(shown.toString(), shown.contains("招商银行关于董事会决议的公告"));
        assertEquals("50ETF近月平值隐含波动率回落", shown.get(0));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = HqScreens.show(NewsDetailActivity.class, next).get();
        TextView body = (TextView) detail.findViewById(R.id.tv_content);
        HqScreens.await("the body", () -> body.getText().length() > 0);
        assertTrue(body.getText().toString(), body.getText().toString().startsWith("受标的波动收窄影响"));
    }

    @Test
    public void informationTabsListTheirItems() throws Exception {
        Activity a = HqScreens.show(InformationActivity.class, HqScreens.intent(InformationActivity.class)).get();
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.rg_tab);
        HqScreens.await("the tabs", () -> tabs.getChildCount() == 3);
        assertEquals("公司公告", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        View root = a.getWindow().getDecorView();
        HqScreens.await("the announcements", () -> HqScreens.texts(root).contains("招商银行关于董事会决议的公告"));
        assertFalse(HqScreens.texts(root).contains("什么是备兑开仓"));

        ((RadioButton) tabs.getChildAt(2)).performClick();
        HqScreens.await("the lessons", () -> HqScreens.texts(root).contains("什么是备兑开仓"));
        assertFalse(HqScreens.texts(root).contains("招商银行关于董事会决议的公告"));
    }
}
