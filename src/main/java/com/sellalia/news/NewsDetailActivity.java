/*
 * Detail screen for one news item: the header shows the name from the stored contract JSON, and
 * the body is requested by the "bh_name" intent extra and filled in when the presenter calls
 * showContent. The body TextView scrolls on its own through ScrollingMovementMethod.
 */
package com.sellalia.news;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.HyInfo;

public class NewsDetailActivity extends BaseActivity implements NewsDetailView {

    private TextView titleView;
    private TextView contentView;

    private NewsPresenter<NewsDetailActivity> presenter = null;

    @Override
    protected void setupWindow() {
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_news_detail);
    }

    @Override
    protected void initListeners() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void loadData() {
        // The title comes from the stored contract JSON, not from the intent; a missing entry or
        // empty name gives an empty header.
        HyInfo info = getRequestBean();
        titleView.setText(info == null || TextUtils.isEmpty(info.name) ? "" : info.name);
        findViewById(R.id.tv_back).setOnClickListener(new DetailBackListener(this));
        String bhName = getIntent().getStringExtra("bh_name");
        // Without a bh_name extra no presenter is created and no request is sent, so the body
        // stays empty.
        if (!TextUtils.isEmpty(bhName)) {
            presenter = new NewsPresenter<NewsDetailActivity>(this);
            presenter.register();
            presenter.requestDetail(bhName);
        }
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void onMessage(Message msg) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter exists only when a detail request was made, hence the null check.
        if (presenter != null) {
            presenter.unregister();
        }
    }

    @Override
    public void showContent(String content) {
        // A null or empty reply clears the body text instead of passing null to setText.
        contentView.setText(TextUtils.isEmpty(content) ? "" : content);
    }

    /**
     * Reads the JSON saved under "hyinfo" and parses it with Gson; an empty or missing entry
     * returns null.
     */
    public HyInfo getRequestBean() {
        String strInfo = QlMobileApp.getInstance().spUtils.getString("hyinfo");
        return TextUtils.isEmpty(strInfo) ? null : new Gson().fromJson(strInfo, HyInfo.class);
    }
}
