/*
 * News screen with one radio tab per category and a paged pull-up list. loadData creates the
 * presenter and asks for the category list; onInfoLoaded stores it and buildTabs creates the tabs
 * and requests page one of the first category. Tab changes reset paging and request page one of
 * the new category, while pull-ups (InfoRefreshListener) advance currentPage. Each page reply
 * arrives in onMoreInfoLoaded, is appended to newsList, and the whole list is pushed to the
 * adapter. The listener classes reach into the package-private fields infoList, selectedIndex,
 * currentPage, pageSize, newsList and presenter.
 */
package com.sellalia.news;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.InfoItem;
import com.sellalia.common.bean.RangeBean;
import com.sellalia.common.view.internal.ILoadingLayout;
import com.sellalia.common.view.internal.PullMode;
import com.sellalia.common.view.internal.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, InfoListCallback, MoreInfoCallback {

    private RadioGroup tabGroup;
    private TextView titleView;
    private PullToRefreshListView listView;
    /**
     * Categories from the last onInfoLoaded; tab i shows infoList[i].
     */
    List<InfoItem> infoList;
    /**
     * Index of the checked tab; -1 until onCheckedChanged runs once.
     */
    int selectedIndex = -1;
    private TypedListAdapter<InfoItem> adapter = null;
    NewsPresenter<InformationActivity> presenter = null;
    /**
     * Start value of the next list request, beginning at 1 and growing by pageSize on each pull.
     */
    int currentPage = 1;
    int pageSize = 10;
    /**
     * Every row loaded so far for the current category; cleared on tab change, appended by
     * onMoreInfoLoaded.
     */
    List<InfoItem> newsList = new ArrayList<InfoItem>();

    @Override
    protected void setupWindow() {
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_information);
    }

    @Override
    protected void initListeners() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (PullToRefreshListView) findViewById(R.id.ptrlv_information);
        titleView.setText("资讯");
        setupPullToRefresh();
    }

    private void setupPullToRefresh() {
        // Only pull-up from the end of the list is enabled; it triggers loading the next page
        // rather than a refresh from the top.
        listView.setMode(PullMode.PULL_FROM_END);
        ILoadingLayout loadMore = listView.getLoadingLayoutProxy(false, true);
        loadMore.setPullLabel("上拉加载");
        loadMore.setRefreshingLabel("好嘞! 正在加载...");
        loadMore.setReleaseLabel("松开加载");
        loadMore.setLoadingDrawable(null);
    }

    @Override
    protected void loadData() {
        // The presenter is created and registered before the category request so that the reply
        // can be dispatched to this activity.
        presenter = new NewsPresenter<InformationActivity>(this);
        presenter.register();
        // The adapter is attached before any request, because onMoreInfoLoaded calls replaceAll on
        // it.
        adapter = new InfoAdapter(this, this, R.layout.ql_item_listview_news_title);
        listView.setAdapter(adapter);

        presenter.requestNewsType(12);
    }

    @Override
    protected void findViews() {
        // listView must already be found by initListeners before these listeners are attached.
        findViewById(R.id.tv_back).setOnClickListener(new InfoBackListener(this));
        listView.setOnItemClickListener(new InfoItemClickListener(this));
        listView.setOnRefreshListener(new InfoRefreshListener(this));
    }

    @Override
    protected void onMessage(Message msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unregister();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Re-checking the same tab does nothing, so no duplicate page-one request is sent.
        if (selectedIndex == checkedId) return;
        newsList.clear();
        currentPage = 1;
        selectedIndex = checkedId;
        // Pull-up is turned on again because a short page of the previous category may have set
        // the mode to DISABLED.
        listView.setMode(PullMode.PULL_FROM_END);
        RangeBean params = new RangeBean();
        params.type = 12;
        // checkedId can index infoList directly because buildTabs gives tab i the view id i.
        params.typeId = infoList.get(selectedIndex).typeId;
        params.start = currentPage;
        params.count = pageSize;
        presenter.requestNewsList(params);
    }

    private void buildTabs() {
        // A null or empty category list leaves the existing tabs untouched and sends no list
        // request.
        if (null == infoList || infoList.size() <= 0) return;
        tabGroup.removeAllViews();
        int count = infoList.size();
        for (int i = 0; i < count; i++) {
            RadioButton tab = new RadioButton(context);
            // The id doubles as the category index read back in onCheckedChanged.
            tab.setId(i);
            tab.setButtonDrawable(android.R.color.transparent);
            tab.setGravity(Gravity.CENTER);
            tab.setText(infoList.get(i).typeName);
            tab.setTextColor(getResources().getColor(R.color.exercise_btn_text_selector));
            tab.setBackgroundResource(R.color.exercise_btn_bg);
            tab.setTextSize(16);
            tab.setPadding(20, 20, 20, 20);
            // Tabs share the screen width equally, e.g. 1080 px over 4 categories gives 270 px
            // each; the height -2 is wrap content.
            int childWidth = screenWidth / count;
            tabGroup.addView(tab, childWidth, -2);
        }

        // The first tab is checked before the change listener is attached, so this does not reach
        // onCheckedChanged; page one of category 0 is requested below instead.
        View firstChild = tabGroup.getChildAt(0);
        if (firstChild instanceof RadioButton) {
            RadioButton radioButton = (RadioButton) firstChild;
            radioButton.setChecked(true);
        }
        tabGroup.setOnCheckedChangeListener(this);
        RangeBean params = new RangeBean();
        params.type = 12;
        params.typeId = infoList.get(0).typeId;
        params.start = currentPage;
        params.count = pageSize;
        presenter.requestNewsList(params);
    }

    @Override
    public void onInfoLoaded(List<InfoItem> infoList) {
        this.infoList = infoList;
        buildTabs();
    }

    @Override
    public void onMoreInfoLoaded(List<InfoItem> newsList) {
        // A page shorter than pageSize, e.g. 7 rows of 10, means the end was reached, so further
        // pull-ups are disabled.
        if (newsList.size() < pageSize) {
            listView.setMode(PullMode.DISABLED);
        }
        this.newsList.addAll(newsList);
        // The adapter gets the full accumulated list, not just the new page.
        adapter.replaceAll(this.newsList);
    }
}
