/*
 * Futures quote screen. It binds the header, the title and bottom tab strips, the sort button row
 * and the quote ListView, and implements FuturesView so FuturesPresenter can redraw them.
 * initListeners looks up the views and creates the presenter and adapter, findViews attaches click
 * listeners, and loadData starts the presenter. findViews and loadData dereference fields that
 * initListeners creates, so it must run first. Quote pages arrive in onMessage and go to
 * FuturesListAdapter together with the presenter's column indexes.
 */
package com.sellalia.futures.hq;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.OptionListResponse;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.view.HScrollViewZx;
import com.sellalia.stockmarket.StockItem;
import com.sellalia.stockmarket.SubtitleAdapter;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class QLFuturesMainActivity extends BaseActivity implements FuturesView {
    public static final String TAG = QLFuturesMainActivity.class.getSimpleName();
    public int msgCode = 0x03e9;
    FuturesListAdapter listAdapter;

    /**
     * Last values reported by ListScrollListener.onScroll, read when scrolling stops to decide on
     * loadMore.
     */
    int visibleItemCount, firstVisibleItem, totalItemCount;
    FuturesPresenter presenter;

    private TextView nameView;

    /**
     * The header scroller plus one per inflated row; the list only grows.
     */
    protected List<HScrollViewZx> hScrollViews = new ArrayList<>();
    private TextView titleView, backBtn;
    private ImageView searchBtn;

    private RecyclerView titleRecycler, bottomRecycler;
    private LinearLayoutManager titleLayoutManager, bottomLayoutManager;
    private SubtitleAdapter titleAdapter, bottomAdapter;
    private LinearLayout groupLayout;
    private ListView listView;
    private HScrollViewZx scrollView;

    /**
     * One listener shared by all sort buttons; each button's tag carries its StockItem.
     */
    private View.OnClickListener tagClickListener = new BottomTagClickListener(this);

    private boolean initialized = false;


    @Override
    protected void onMessage(Message msg) {
        Logger.debug(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        // Only what 100 and 101 are handled; other messages are only logged.
        switch (msg.what) {
            case 100:
            case 101:
                // 101 is a pushed update, 100 a loaded page
                if (msg.what == 101) {
                    Logger.debug(TAG, "handleMessage--->MSG_PUSH_DATA");
                }
                // obj must be an OptionListResponse. Both cases take the same path and replace all
                // rows.
                OptionListResponse optionListResponse = (OptionListResponse) msg.obj;
                updateList(optionListResponse.stocks, presenter.getPushIndexes());
                dismissLoadingDialog();
                break;
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_futuresmain_layout);
    }

    @Override
    protected void initListeners() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("期货行情");
        backBtn = (TextView) findViewById(R.id.tv_back);
        titleRecycler = (RecyclerView) findViewById(R.id.first_subtitle);
        titleLayoutManager = new LinearLayoutManager(this);
        titleLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRecycler.setHasFixedSize(true);
        titleRecycler.setLayoutManager(titleLayoutManager);
        // Both strips get screenWidth - 30; the bottom one also passes 1 to SubtitleAdapter.
        titleAdapter = new SubtitleAdapter(this,
                screenWidth - 30);
        titleRecycler.setAdapter(titleAdapter);
        bottomRecycler = (RecyclerView) findViewById(R.id.bottom_title);
        bottomLayoutManager = new LinearLayoutManager(this);
        bottomLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bottomRecycler.setHasFixedSize(true);
        bottomRecycler.setLayoutManager(bottomLayoutManager);
        bottomAdapter = new SubtitleAdapter(this,
                screenWidth - 30, 1);
        bottomRecycler.setAdapter(bottomAdapter);

        groupLayout = (LinearLayout) findViewById(R.id.ll_group);
        nameView = (TextView) findViewById(R.id.tv_name);
        nameView.setTextColor(getResources().getColor(R.color.ql_text_main));
        nameView.setText("名称");

        listView = (ListView) findViewById(R.id.lv_zx);
        scrollView = (HScrollViewZx) findViewById(R.id.hsvc);
        // The header row's scroller is registered before any list row's.
        addScrollView(scrollView);
        searchBtn = (ImageView) findViewById(R.id.search_btn);
        // dataHelper becomes the presenter's handler, which it installs on app.mHqNet before each
        // request.
        presenter = new FuturesPresenter(this, context, qlApp, dataHelper);
        // screenWidth becomes the adapter's columnWidth, so row cells and sort buttons are both
        // screenWidth / 5 wide; e.g. 1080 px gives 216 px each.
        listAdapter = new FuturesListAdapter(this, screenWidth, this);
        listView.setAdapter(listAdapter);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        listView.setOnScrollListener(new ListScrollListener(this));
    }

    @Override
    protected void loadData() {
        presenter.start();
    }

    @Override
    protected void findViews() {
        backBtn.setOnClickListener(new BackClickListener(this));

        titleAdapter.setItemListener(new TitleSortListener(this));

        bottomAdapter.setItemListener(new BottomItemClickListener(this));

        nameView.setOnClickListener(new SortResetClickListener(this));

    }

    @Override
    protected void setupWindow() {
    }

    public void updateList(List<QuoteInfo> items, List<Integer> columnIndexes) {
        listAdapter.setData(items, columnIndexes);
    }

    @Override
    public void showTitles(ArrayList<StockItem> titleItems) {
        titleAdapter.setItems(titleItems);
        titleAdapter.notifyDataSetChanged();
    }

    @Override
    public void showBottomItems(ArrayList<StockItem> bottomItems) {
        bottomAdapter.setItems(bottomItems);
        bottomAdapter.notifyDataSetChanged();
    }

    @Override
    public void showGroupButtons(ArrayList<StockItem> groupButtons) {
        // Rebuilt from scratch on every call, so the button row mirrors groupButtons.
        groupLayout.removeAllViews();
        // Starts at 2, matching the adapter, which leaves the first two columns to the name and
        // code views.
        for (int i = 2; i < groupButtons.size(); i++) {
            TextView tv = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 5, LinearLayout.LayoutParams.MATCH_PARENT);
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            tv.setText(groupButtons.get(i).getTitle());
            tv.setTag(groupButtons.get(i));
            tv.setOnClickListener(tagClickListener);

            // colorState 0 draws the normal text color; any other value draws red.
            if (groupButtons.get(i).getColorState() == 0) {
                tv.setTextColor(getResources().getColor(R.color.ql_text_main));
            } else {
                tv.setTextColor(Color.RED);
            }
            groupLayout.addView(tv);
        }
    }

    @Override
    public void showLoading() {
        showLoading("正在加载中");
    }

    public void addScrollView(HScrollViewZx scrollView) {
        // Each call appends the view and then hands hScrollViews to that view.
        hScrollViews.add(scrollView);
        scrollView.setViews(hScrollViews);
    }
}
