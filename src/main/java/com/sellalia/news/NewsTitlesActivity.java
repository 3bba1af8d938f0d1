/*
 * Shows the news titles for the contract stored under "hyinfo". loadData sets the header from that
 * contract, attaches the adapter and click listener, then registers a presenter and calls
 * requestTitles, which pulls getRequestParams back from this activity. The reply arrives in
 * showTitles and replaces the adapter's rows; tapping a row opens NewsDetailActivity.
 */
package com.sellalia.news;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.HyInfo;

import java.util.List;

public class NewsTitlesActivity extends BaseActivity implements NewsTitlesView {

    TypedListAdapter<NewsItem> adapter = null;
    private NewsPresenter<NewsTitlesActivity> presenter = null;
    private TextView titleView;
    private ListView listView;

    @Override
    protected void setupWindow() {
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_news_titles);
    }

    @Override
    protected void initListeners() {
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.lv_news);
        findViewById(R.id.tv_back).setOnClickListener(new TitlesBackListener(this));
    }

    @Override
    protected void loadData() {
        HyInfo info = getRequestBean();
        // An absent contract or empty name leaves the header blank.
        titleView.setText(null == info || TextUtils.isEmpty(info.name) ? "" : info.name);
        adapter = new TitlesAdapter(this, context, R.layout.ql_item_listview_news_title);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemListener);
        // The adapter is attached before the request, so showTitles can call replaceAll when the
        // reply arrives.
        presenter = new NewsPresenter<NewsTitlesActivity>(this);
        presenter.register();
        presenter.requestTitles();
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void onMessage(Message msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unregister();
    }

    @Override
    public NewsQuery getRequestParams() {
        // Returning null makes requestTitles send nothing.
        HyInfo info = getRequestBean();
        if (null == info) return null;
        NewsQuery params = new NewsQuery();
        params.newsType = info.market;
        params.keyword = info.code;
        // startIndex keeps its default 0, so the request asks for all rows from the first.
        params.count = -1;
        return params;
    }

    @Override
    public void showTitles(List<NewsItem> titles) {
        // A null list, sent on a failed request, or an empty one leaves the rows already shown.
        if (null == titles || titles.size() == 0) return;
        adapter.replaceAll(titles);
    }

    public HyInfo getRequestBean() {
        String strInfo = QlMobileApp.getInstance().spUtils.getString("hyinfo");
        return TextUtils.isEmpty(strInfo) ? null : new Gson().fromJson(strInfo, HyInfo.class);
    }

    /**
     * Initialised when the activity object is built, so it is set before loadData attaches it.
     */
    private AdapterView.OnItemClickListener itemListener = new TitlesItemClickListener(this);
}
