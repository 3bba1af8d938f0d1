/*
 * Shows a market quote screen with two rows of horizontal tabs, a fixed name column and a set of
 * scrolling columns whose header and body scroll together. The market tabs come from the
 * hq_market_type section of the stock quote config. Choosing a market reads its sub-market tabs
 * from the section named in its extra field and sends the first page request through
 * MarketRequester. Replies handled in onMessage rebind both list adapters and end the pull.
 * loadData relies on hqConfig and dataLoader from setupWindow and on adapters and views from
 * initListeners, so those must already have run.
 */
package com.sellalia.stockmarket;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.OptionListResponse;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.view.MLinkageHScrollView;
import com.sellalia.common.view.ScrollListView;
import com.sellalia.common.view.internal.ILoadingLayout;
import com.sellalia.common.view.internal.OnPullListener;
import com.sellalia.common.view.internal.PullMode;
import com.sellalia.common.view.internal.PullToRefreshScrollView;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.List;

public class StockMarketActivity extends BaseActivity {

  public static final String TAG = StockMarketActivity.class.getSimpleName();

  /** 标题点击事件 监听器 */
  SortHeadClickListener titleClickListener;
  /**
   * 联动滚动 视图
   */
  protected MLinkageHScrollView contentLinkageView, titleLinkageView;
  /**
   * 数据部分 显示
   */
  protected ScrollListView leftListView, rightListView;
  /** 上拉加载 视图 控件 */
  PullToRefreshScrollView refreshView;
  /** app 层面 实例 */
  QlMobileApp app;
  /**
   * Request kind code: loadMarketData sets it to 1004 for market id "2" and to 1001 for id "4",
   * and other markets leave the last value in place.
   */
  public int requestType = 1001;
  MarketRequester dataLoader;
  TradeConfig hqConfig;
  private TextView backButton;
  ImageView searchButton;
  SubtitleAdapter firstSubtitleAdapter;
  SubtitleAdapter secondSubtitleAdapter;
  private RecyclerView firstSubtitleView;
  private RecyclerView secondSubtitleView;
  private LinearLayoutManager firstLayoutManager;
  private LinearLayoutManager secondLayoutManager;
  /**
   * 固定头部列标题
   */
  private TextView titleLeftView;
  QueryAdapter rightListAdapter;
  /**
   * Top-level market tabs built by getRequestBean; loadData calls get(0) on it, so the config must
   * yield at least one market.
   */
  ArrayList<StockItem> marketList = new ArrayList<StockItem>();
  /**
   * Page size for later loads; the first loads in loadMarketData ask for 10 rows directly.
   */
  int pageSize = 10;
  /** Rows asked for by the last request; a pull asks for pageSize more. */
  int loadedCount;
  int currentMarket = 0;
  int currentSubMarket = 0;
  /**
   * While false, bindQuoteList rebuilds the scrolling header cells; selectMarket resets it on each
   * market change.
   */
  boolean headersInitialized = false;
  StockItem selectedMarket = new StockItem();
  /**
   * Picks the request method in requestData, from 0 (stock) to 6 (global futures); getRequestBean
   * sets it to 0.
   */
  int selectedMarketIndex = 0;
  OnPullListener refreshListener = new StockMarketPullToRefreshListener(this);
  boolean sortDescending = true;
  StockMarketQueryAdapter leftListAdapter;
  int subMarketIndex;
  ArrayList<StockItem> subMarketList = new ArrayList<StockItem>();
  int tabPosition;
  private int marketTypeCount;
  private int subMarketCount;
  private LinearLayout titleRightContainer;

  @Override
  protected void initContent(Bundle savedInstanceState) {
    setContentView(R.layout.ql_activity_mystock);
  }

  @Override
  protected void initListeners() {
    backButton = (TextView) findViewById(R.id.tv_back);
    firstSubtitleView = (RecyclerView) findViewById(R.id.first_subtitle);
    secondSubtitleView = (RecyclerView) findViewById(R.id.second_subtitle);

    // Each subtitle row gets its own LinearLayoutManager, because a RecyclerView layout manager
    // can be attached to only one RecyclerView.
    firstLayoutManager = new LinearLayoutManager(this);
    firstLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    firstSubtitleView.setHasFixedSize(true);
    firstSubtitleView.setLayoutManager(firstLayoutManager);
    firstSubtitleAdapter = new SubtitleAdapter(this, screenWidth);
    firstSubtitleView.setAdapter(firstSubtitleAdapter);

    secondLayoutManager = new LinearLayoutManager(this);
    secondLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    secondSubtitleView.setHasFixedSize(true);
    secondSubtitleView.setLayoutManager(secondLayoutManager);
    secondSubtitleAdapter = new SubtitleAdapter(this, screenWidth);
    secondSubtitleView.setAdapter(secondSubtitleAdapter);

    leftListView = (ScrollListView) findViewById(R.id.content_Left);
    rightListView = (ScrollListView) findViewById(R.id.content_right);
    titleLinkageView = (MLinkageHScrollView) findViewById(R.id.lhsv_title);
    contentLinkageView = (MLinkageHScrollView) findViewById(R.id.lhsv_Content);

    // The two linkage views point at each other, so scrolling either the header or the content
    // moves both.
    titleLinkageView.setLinkageScrollView(contentLinkageView);
    contentLinkageView.setLinkageScrollView(titleLinkageView);

    // The left adapter fills each row from the first two column keys; both adapters are sized by
    // the screen width.
    leftListAdapter = new StockMarketQueryAdapter(this, screenWidth);
    rightListAdapter = new QueryAdapter(this, screenWidth);

    leftListView.setAdapter(leftListAdapter);
    rightListView.setAdapter(rightListAdapter);

    titleLeftView = (TextView) findViewById(R.id.title_left);
    titleLeftView.setText("名称");

    titleRightContainer = (LinearLayout) findViewById(R.id.title_right);
    refreshView = (PullToRefreshScrollView) findViewById(R.id.contentScrollView);
    refreshView.setOnRefreshListener(refreshListener);

    searchButton = (ImageView) findViewById(R.id.search_btn);
  }

  /**
   * 加载显示数据
   */
  @Override
  protected void loadData() {
    // The list must be filled before its first entry is selected; selectMarket also sends the
    // first request, and getApp then sets up the pull-to-load labels.
    getRequestBean();
    selectMarket(marketList.get(0));
    getApp();
  }

  @Override
  protected void findViews() {

    // Needs the views looked up in initListeners. The same SortHeadClickListener serves the name
    // header and every header cell built in bindQuoteList.
    backButton.setOnClickListener(new BackClickListener(this));

    searchButton.setOnClickListener(new RefreshClickListener(this));

    firstSubtitleAdapter.setItemListener(new SubTypeSelectListener(this));

    secondSubtitleAdapter.setItemListener(new MarketSelectListener(this));

    titleClickListener = new SortHeadClickListener(this);

    titleLeftView.setOnClickListener(titleClickListener);
  }

  @Override
  protected void setupWindow() {
    app = QlMobileApp.getInstance();
    hqConfig = app.getStockHqCfg();
    dataLoader = new MarketRequester(this, dataHelper, this);
  }

  /**
   * 行情查询 界面 响应
   */
  @Override
  protected void onMessage(Message msg) {
    Logger.info(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
    // Codes 100 and 101 share one path and differ only in an extra log line. Both expect msg.obj
    // to be an OptionListResponse; other codes are ignored.
    switch (msg.what) {
      case 100:
      case 101: {// 股票 列表查询
        if (msg.what == 101) {
          Logger.info(TAG, "handleMessage--->MSG_PUSH_DATA");
        }
        bindQuoteList(((OptionListResponse) msg.obj).stocks);
        refreshView.onRefreshComplete();
      }
      break;
    }
  }

  /**
   * 显示 行情 首页报价 列表
   *
   * @param response_data
   */
  private void bindQuoteList(List<QuoteInfo> response_data) {
    if (!headersInitialized) {
      titleRightContainer.removeAllViews();
      // Header cells start at headNames index 2, and each is screenWidth / 5 wide; for example,
      // 216 px on a 1080 px screen.
      for (int i = 2; i < StockMarketConfig.headNames.length; i++) {
        TextView tv = new TextView(this);
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER);
        tv.setText(StockMarketConfig.headNames[i]);
        tv.setOnClickListener(titleClickListener);
        tv.setTextColor(Color.GRAY);
        titleRightContainer.addView(tv);
      }
    }
    // Column keys are rebuilt from StockMarketConfig.headCodes on each bind. Both adapters get the
    // same response list and key order, so their rows line up by position.
    List<Integer> headCodes = new ArrayList<Integer>();
    for (int i = 0; i < StockMarketConfig.headCodes.length; i++)
      headCodes.add(Integer.valueOf(StockMarketConfig.headCodes[i]));
    leftListAdapter.setData(response_data, headCodes);
    rightListAdapter.setData(response_data, headCodes);
    leftListAdapter.notifyDataSetChanged();
    rightListAdapter.notifyDataSetChanged();
  }

  /**
   * 获取请求内容
   */
  public void getRequestBean() {
    // The cn entry says how many entries c1, c2 and so on to read; for example, cn = 3 reads c1 to
    // c3. Field 1 of each comma-separated entry becomes the tab title and field 2 the config
    // section of its sub-markets.
    marketTypeCount = hqConfig.getInt("hq_market_type", "cn", 0);
    marketList.clear();
    for (int i = 0; i < marketTypeCount; i++) {// 市场类型列表
      String iniValue = "c" + String.valueOf(i + 1);
      String marketValue = hqConfig.getString("hq_market_type", iniValue, "");
      // Blank entries are skipped, but ids still take the loop index, so a blank c2 leaves ids "0"
      // and "2" with no "1".
      if (marketValue.equals("")) {
        continue;
      }

      String title = PriceFormatter.getField(marketValue, 1, ',');

      String strIndex = PriceFormatter.getField(marketValue, 2, ',');

      StockItem item = new StockItem();

      // Only the c1 entry is highlighted; if c1 is blank, no tab gets that state.
      if (i == 0) {
        item.setColorState(1);
        selectedMarketIndex = i;
      }

      item.setTitle(title);

      item.setExtra(strIndex);

      // The id is the config position, which loadMarketData maps to a request kind, from "0"
      // (stock) to "6" (global futures).
      item.setId(String.valueOf(i));

      marketList.add(item);
    }

    firstSubtitleAdapter.setItems(marketList);
    firstSubtitleAdapter.notifyDataSetChanged();
  }

  /**
   * 选中相应 市场标签
   */
  public void selectMarket(StockItem stockItem) {
    if (marketList == null || marketList.size() == 0) {
      return;
    }
    headersInitialized = false;
    String marketKey = stockItem.getExtra();
    // The market's extra names the config section of its sub-markets; a cn of 0 hides the second
    // tab row and empties the list.
    subMarketCount = hqConfig.getInt(marketKey, "cn", 0);
    if (subMarketCount == 0) {
      secondSubtitleView.setVisibility(View.GONE);
      subMarketList.clear();
    } else {
      secondSubtitleView.setVisibility(View.VISIBLE);
      subMarketList.clear();
      for (int i = 0; i < subMarketCount; i++) {//--市场类型列表
        String iniValue = "c" + String.valueOf(i + 1);
        // Unlike the top level, blank sub-market entries are not skipped, and the id holds field 2
        // of the entry instead of the loop index.
        String marketValue = hqConfig.getString(marketKey, iniValue, "");

        String title = PriceFormatter.getField(marketValue, 1, ',');
        String strIndex = PriceFormatter.getField(marketValue, 2, ',');

        StockItem item = new StockItem();
        if (i == 0) {
          item.setColorState(1);
        }
        item.setTitle(title);

        item.setId(strIndex);
        subMarketList.add(item);
      }

      secondSubtitleAdapter.setItems(subMarketList);
      secondSubtitleAdapter.notifyDataSetChanged();
    }
    loadMarketData(stockItem);
  }

  private void loadMarketData(StockItem stockItem) {
    // Every first page asks for 10 rows from offset 0. The index market (id "1") sends the market
    // item itself; the others send their first sub-market and send nothing when there are no
    // sub-markets.
    if (stockItem.getId().equals("0")) {
      if (subMarketList != null && subMarketList.size() > 0)
        dataLoader.requestStock(subMarketList.get(0), 0, 0, 10);

    } else if (stockItem.getId().equals("1")) {
      dataLoader.requestIndex(stockItem, 0, 0, 10);

    } else if (stockItem.getId().equals("2")) {
      requestType = 1004;
      if (subMarketList != null && subMarketList.size() > 0)
        dataLoader.requestBlock(subMarketList.get(0), 0, 0, 10);

    } else if (stockItem.getId().equals("3")) {
      if (subMarketList != null && subMarketList.size() > 0)
        dataLoader.requestHk(subMarketList.get(0), 0, 0, 10);

    } else if (stockItem.getId().equals("4")) {
      requestType = 1001;
      if (subMarketList != null && subMarketList.size() > 0)
        dataLoader.requestUsStock(subMarketList.get(0), 0, 0, 10);

    } else if (stockItem.getId().equals("5")) {
      if (subMarketList != null && subMarketList.size() > 0)
        dataLoader.requestFutures(subMarketList.get(0), 0, 0, 10);

    } else if (stockItem.getId().equals("6")) {
      if (subMarketList != null && subMarketList.size() > 0)
        dataLoader.requestGlobalFutures(subMarketList.get(0), 0, 0, 10);
    }
  }

  /**
   * 发送行情查询请求
   */
  void requestData(Object data, int pageIndex, int currentNo, int pageSize) {
    // Dispatches on selectedMarketIndex rather than on the market id; an index outside 0 to 6 only
    // logs a warning.
    if (selectedMarketIndex == 0) {
      dataLoader.requestStock(data, pageIndex, currentNo, pageSize);
    } else if (selectedMarketIndex == 1) {
      dataLoader.requestIndex(data, pageIndex, currentNo, pageSize);
    } else if (selectedMarketIndex == 2) {
      dataLoader.requestBlock(data, pageIndex, currentNo, pageSize);
    } else if (selectedMarketIndex == 3) {
      dataLoader.requestHk(data, pageIndex, currentNo, pageSize);
    } else if (selectedMarketIndex == 4) {
      dataLoader.requestUsStock(data, pageIndex, currentNo, pageSize);
    } else if (selectedMarketIndex == 5) {
      dataLoader.requestFutures(data, pageIndex, currentNo, pageSize);
    } else if (selectedMarketIndex == 6) {
      dataLoader.requestGlobalFutures(data, pageIndex, currentNo, pageSize);
    } else {
      Logger.warn(TAG, "no request");
    }
  }

  void updateSortArrow(TextView selectedTitle) {
    // Strips the trailing arrow from the first header cell that has one and turns it grey again.
    for (int i = 0; i < titleRightContainer.getChildCount(); i++) {
      TextView tv = (TextView) titleRightContainer.getChildAt(i);
      String title = tv.getText().toString();
      if (title.endsWith("↓") || title.endsWith("↑")) {
        tv.setText(title.substring(0, title.length() - 1));
        tv.setTextColor(Color.GRAY);
        break;
      }
    }
    String title = selectedTitle.getText().toString();
    // The column named headNames[1] (case-insensitive) never gets an arrow; for example, with
    // sortDescending true, a title "X" becomes "X↓" in red.
    if (title.compareToIgnoreCase(StockMarketConfig.headNames[1].toString()) != 0) {
      if (sortDescending) {
        selectedTitle.setText(selectedTitle.getText() + "↓");
        selectedTitle.setTextColor(Color.RED);
      } else {
        selectedTitle.setText(selectedTitle.getText() + "↑");
        selectedTitle.setTextColor(Color.RED);
      }
    }
  }

  private void getApp() {
    // Only pulls from the end are enabled, which fits the load-more listener; the end loading
    // layout gets its labels and no drawable.
    refreshView.setMode(PullMode.PULL_FROM_END);
    ILoadingLayout loading = refreshView.getLoadingLayoutProxy(false, true);
    loading.setPullLabel("上拉加载");
    loading.setRefreshingLabel("好嘞! 正在加载...");
    loading.setReleaseLabel("松开加载");
    loading.setLoadingDrawable(null);
    loading.setLastUpdatedLabel("----");
  }
}
