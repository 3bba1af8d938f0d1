/*
 * Runs each test inside an app started by the started() rule. setUp sets the contract 510050
 * before any screen opens, which gives the titles screen a contract to ask news for. Each test
 * opens a screen, waits for the news server's data to reach the views, then checks which texts are
 * shown and which are not. The paired presence and absence checks show that each list holds only
 * its own source's items.
 */
package com.sellalia.news;

import static com.sellalia.TestApp.*;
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

import com.qianlong.dongxing.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The news screens against the news stand-in: the titles of the contract the trend page
 * shows (hyinfo), a tapped title's body, and the information tabs with their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {
    @Rule
    public final TestRule run = started();

    @Before
    public void setUp() throws Exception {
        // Set before each test, so the titles screen's heading reads 上证50ETF.
        contract(1, "510050", "上证50ETF", null);
    }

    @Test
    public void titlesOfTheContractThenATappedBody() throws Exception {
        Activity titles = show(NewsTitlesActivity.class, intent(NewsTitlesActivity.class));
        ListView list = (ListView) titles.findViewById(R.id.lv_news);
        // Titles arrive after the screen is shown, so the test waits for rows before reading them.
        await("titles", () -> list.getChildCount() > 0);
        assertEquals("上证50ETF", ((TextView) titles.findViewById(R.id.tv_title)).getText().toString());
        List<String> shown = column(list, 0);
        assertTrue(shown.toString(), shown.contains("上证50ETF期权成交量创新高"));
        // An announcement title must be absent, which shows the list holds only the contract's
        // news.
        assertFalse(shown.toString(), shown.contains("招商银行关于董事会决议的公告"));
        // Checking row 0 shows the titles keep the order they were sent in.
        assertEquals("50ETF近月平值隐含波动率回落", shown.get(0));

        list.performItemClick(list.getChildAt(0), 0, 0);
        // Robolectric records activity starts without launching them, so the detail intent is
        // taken from the application's shadow and shown here.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = show(NewsDetailActivity.class, next);
        TextView body = (TextView) detail.findViewById(R.id.tv_content);
        // The body is filled in after the detail screen opens, so the test waits for text before
        // checking how it begins.
        await("the body", () -> body.getText().length() > 0);
        assertTrue(body.getText().toString(), body.getText().toString().startsWith("受标的波动收窄影响"));
    }

    @Test
    public void informationTabsListTheirItems() throws Exception {
        Activity a = show(InformationActivity.class, intent(InformationActivity.class));
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.rg_tab);
        // The tab group is filled in after the screen is shown, so the test waits for exactly
        // three tabs.
        await("the tabs", () -> tabs.getChildCount() == 3);
        assertEquals("公司公告", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        View root = a.getWindow().getDecorView();
        await("the announcements", () -> texts(root).contains("招商银行关于董事会决议的公告"));
        // The first tab, checked at start, shows the announcements and not the lessons of the
        // third tab.
        assertFalse(texts(root).contains("什么是备兑开仓"));

        ((RadioButton) tabs.getChildAt(2)).performClick();
        // Clicking the third tab swaps the content: the lessons appear and the announcements go.
        await("the lessons", () -> texts(root).contains("什么是备兑开仓"));
        assertFalse(texts(root).contains("招商银行关于董事会决议的公告"));
    }

    /** Pulling up for more on the first tab, checked at start, asks for that tab's next page. */
    @Test
    public void pullOnTheFirstTabAsksForItsNextPage() throws Exception {
        InformationActivity a = show(InformationActivity.class, intent(InformationActivity.class));
        View root = a.getWindow().getDecorView();
        await("the announcements", () -> texts(root).contains("招商银行关于董事会决议的公告"));
        // onRefresh is called directly on a listener built over the activity, with a null
        // argument, in place of the pull gesture.
        new InfoRefreshListener(a).onRefresh(null);
        // settle gives the reply time to arrive before currentPage is read.
        settle(500);
        assertEquals(11, a.currentPage);
        assertTrue(texts(root).contains("招商银行关于董事会决议的公告"));
        // The first tab's items stay and the lessons still do not appear, which shows the next
        // page was asked for the first tab.
        assertFalse(texts(root).contains("什么是备兑开仓"));
    }
}
