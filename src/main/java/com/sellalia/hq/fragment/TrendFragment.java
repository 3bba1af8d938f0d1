/*
 * Shows an intraday screen for one instrument: a quote header, a five-level buy/sell list, a
 * recent-trade detail list, a trend chart and news titles. The instrument is read on demand from
 * JSON stored in shared preferences. Quote, minute and detail requests go out when the screen
 * becomes visible, with dataHelper set as the network handler, and each reply arrives in
 * onMessage, keyed by what and arg1. Quote and detail replies can arrive in either order. Both
 * paths try to build the detail list, which needs stockData and trendItems. Once built, each later
 * quote may append a new trade. The news presenter is created and registered in loadData and
 * unregistered in onPause.
 */
package com.sellalia.hq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.DetailItem;
import com.sellalia.common.bean.DetailRequest;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.ListReport;
import com.sellalia.common.bean.MinuteRequest;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.TrendData;
import com.sellalia.common.bean.TrendItem;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.view.TrendLayout;
import com.sellalia.hq.activity.LandscapeActivity;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.news.NewsItem;
import com.sellalia.news.NewsPresenter;
import com.sellalia.news.NewsQuery;
import com.sellalia.news.NewsTitlesView;
import com.sellalia.utils.AmountFormatter;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing NewsTitlesView lets NewsPresenter pull query parameters from getRequestParams and
 * push results back through showTitles.
 */
public class TrendFragment extends BaseFragment implements View.OnClickListener,
		NewsTitlesView {

	private static final String TAG = TrendFragment.class.getSimpleName();

	private TextView nowPriceText;      /*现价*/
	private TextView changeText;        /*涨跌*/
	private TextView amplitudeText;     /*幅度*/
	private TextView nameText1;         /*总量*/
	private TextView valueText1;        /*总量数据*/
	private TextView nameText2;         /*量比*/
	private TextView valueText2;        /*数据*/
	private TextView nameText3;         /*最高*/
	private TextView valueText3;        /*最高数据*/
	private TextView nameText4;         /*金额*/
	private TextView valueText4;        /*金额数据*/
	private TextView nameText5;         /*换手*/
	private TextView valueText5;        /*换手数据*/
	private TextView nameText6;         /*最低*/
	private TextView value6View;        /*最低数据*/
	private TextView statusView;        /*状态*/
	private TextView status3View;
	private TextView landscapeButton;   /*横屏按钮*/
	int mainTextColor;
	private RadioGroup detailsGroup;        /*买卖盘、分时成交*/
	FrameLayout contentLayout;
	ListView buySellList;                   /*买卖盘listview*/
	ListView detailList;                    /*分时成交listview*/
	private LinearLayout rightLayout;
	private ImageView toggleButton;
	private RadioButton buySellRadio;
	private RadioButton detailRadio;
	private LinearLayout trendContainer;
	private TrendLayout trendLayout;

	private boolean initialized = true;
	/**
	 * Tracks the user's collapse toggle, so a quote refresh in showBuySellList does not reopen a
	 * right panel the user has hidden.
	 */
	private boolean rightPanelVisible = true;
	/**
	 * Latest quote received; accumulateTrendItems reads its volumeUnit, so the detail list cannot
	 * be built before a quote arrives.
	 */
	QuoteInfo stockData;
	int trendType = 2;
	/* 以下为有关新闻资讯的内容*/
	private LinearLayout newsLayout;
	private ListView newsList;
	private TextView moreText;
	private NewsPresenter<TrendFragment> newsPresenter = null;
	TypedListAdapter<NewsItem> newsAdapter = null;
	/**
	 * True only when the stored market is 1 or 2, the same markets that use preClose as the
	 * reference price elsewhere.
	 */
	boolean isIndexType = false;
	/* 分时成交数据 */
	List<TrendItem> trendItems;
	private TypedListAdapter<TrendItem> trendAdapter;
	/**
	 * totalVolume of the previous quote seen by updateLatestTrend; a change means a new trade to
	 * append.
	 */
	private long lastVolume = 0;


	public static TrendFragment initFragment() {
		return new TrendFragment();
	}

	@Override
	public int getLayoutId() {
		return R.layout.ql_fragment_trend;
	}

	@Override
	public void findViews() {
		trendLayout = (TrendLayout) rootView.findViewById(R.id.trendView);
		nowPriceText = (TextView) rootView.findViewById(R.id.tv_nowPrice);
		changeText = (TextView) rootView.findViewById(R.id.tv_zd);
		amplitudeText = (TextView) rootView.findViewById(R.id.tv_zf);
		nameText1 = (TextView) rootView.findViewById(R.id.tv_name1);
		valueText1 = (TextView) rootView.findViewById(R.id.tv_value1);
		nameText2 = (TextView) rootView.findViewById(R.id.tv_name2);
		valueText2 = (TextView) rootView.findViewById(R.id.tv_value2);
		nameText3 = (TextView) rootView.findViewById(R.id.tv_name3);
		valueText3 = (TextView) rootView.findViewById(R.id.tv_value3);
		nameText4 = (TextView) rootView.findViewById(R.id.tv_name4);
		valueText4 = (TextView) rootView.findViewById(R.id.tv_value4);
		nameText5 = (TextView) rootView.findViewById(R.id.tv_name5);
		valueText5 = (TextView) rootView.findViewById(R.id.tv_value5);
		nameText6 = (TextView) rootView.findViewById(R.id.tv_name6);
		value6View = (TextView) rootView.findViewById(R.id.tv_value6);
		statusView = (TextView) rootView.findViewById(R.id.tv_status);
		status3View = (TextView) rootView.findViewById(R.id.tv_status3);
		landscapeButton = (TextView) rootView.findViewById(R.id.tv_Landscape);
		// Skin-aware neutral colour, used for unsigned values in the non-1/2 market branch of
		// updateQuoteViews.
		mainTextColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);

		// 买卖盘、分时成交控件
		detailsGroup = (RadioGroup) rootView.findViewById(R.id.rg_details);
		buySellList = (ListView) rootView.findViewById(R.id.lv_bs);
		detailList = (ListView) rootView.findViewById(R.id.lv_detail);
		rightLayout = (LinearLayout) rootView.findViewById(R.id.ll_rigth);
		trendContainer = (LinearLayout) rootView.findViewById(R.id.ll_trendView);
		contentLayout = (FrameLayout) rootView.findViewById(R.id.fl_content);
		toggleButton = (ImageView) rootView.findViewById(R.id.iv_btn);
		buySellRadio = (RadioButton) rootView.findViewById(R.id.rb_buysell);
		detailRadio = (RadioButton) rootView.findViewById(R.id.rb_detail);
		// Registered before loadData checks buySellRadio, so that initial selection passes through
		// checkedListener.
		detailsGroup.setOnCheckedChangeListener(checkedListener);
		// 新闻资讯
		newsLayout = (LinearLayout) rootView.findViewById(R.id.ll_news);
		newsList = (ListView) rootView.findViewById(R.id.lv_news);
		moreText = (TextView) rootView.findViewById(R.id.tv_more);
		moreText.setOnClickListener(moreClickListener);
	}

	@Override
	public void loadData() {
		landscapeButton.setOnClickListener(this);
		toggleButton.setOnClickListener(this);
		// Both stay hidden until showBuySellList receives a quote whose type is not 1.
		rightLayout.setVisibility(View.GONE);
		toggleButton.setVisibility(View.GONE);
		HyInfo stockInfo = getStockInfo();
		isIndexType = stockInfo != null && (stockInfo.market == 1 || stockInfo.market == 2);
		// 新闻资讯
		if (stockInfo == null
				|| stockInfo.market == 18 || stockInfo.market == 19) {
			newsLayout.setVisibility(View.GONE);
		} else {
			int itemLayoutId = R.layout.ql_item_listview_news_title2;
			newsAdapter = new NewsItemAdapter(this, context, itemLayoutId);
			newsList.setAdapter(newsAdapter);
			newsList.setOnItemClickListener(itemClickListener);
			newsPresenter = new NewsPresenter<TrendFragment>(this);
			// The presenter calls back into getRequestParams for the query, so the instrument must
			// already be stored before this request.
			newsPresenter.register();
			newsPresenter.requestTitles();
		}
		buySellRadio.setChecked(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		SubMainActivity main = (SubMainActivity) getActivity();
		Logger.info(TAG,"checkId:"+main.checkedId);
		// Same gate as setUserVisibleHint: requests are sent only when the host has checkedId 2,
		// its drawer is closed and this fragment is not hidden. The cast assumes the host is a
		// SubMainActivity.
		if (main.checkedId!=2||main.drawerOpen||isHidden()) return;
		requestQuote();
		requestTickData();
		requestDetail();
	}

	@Override
	public void onMessage(Message msg) {
		Logger.debug(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
		// what 100 carries replies to this fragment's requests: arg1 10 a quote, 14 detail rows,
		// 33 trend data. what 101 carries only quotes and is handled like the 100 quote except
		// that trendType is not updated.
		switch (msg.what) {
			case 100:
				if (msg.arg1 == 10) {
					if (msg.obj instanceof QuoteInfo) {
						QuoteInfo stock = (QuoteInfo) msg.obj;
						stockData = stock;
						updateQuoteViews(stock);
						trendType = stock.priceDecimals;
						trendLayout.setRealStock(stock);
						showBuySellList(stock);
						// Covers the case where detail rows arrived before any quote; the null
						// check stops rows that are already accumulated from being summed a second
						// time.
						if (trendAdapter == null) accumulateTrendItems();
						updateLatestTrend(stock);
					}
				}  else if (msg.arg1 == 14) {
					if (msg.obj instanceof ListReport) {
						ListReport report = (ListReport) msg.obj;
						// Each detail reply replaces the list wholesale, so the next accumulation
						// starts from fresh raw rows.
						trendItems = report.items;
						// 显示分时成交数据
						accumulateTrendItems();
					}
				} else if (msg.arg1 == 33) {
					if (msg.obj instanceof TrendData) {
						TrendData trendData = (TrendData) msg.obj;
						updateTrendChart(trendData);
					}
				}
				break;
			case 101:
				if (msg.arg1 == 10) {
					if (msg.obj instanceof QuoteInfo) {
						QuoteInfo stock = (QuoteInfo) msg.obj;
						stockData = stock;
						updateQuoteViews(stock);
						trendLayout.setRealStock(stock);
						showBuySellList(stock);
						if (trendAdapter == null) accumulateTrendItems();
						updateLatestTrend(stock);
					}
				}
				break;
		}
	}


	/**
	 * Turns the rows into running totals of time and price, and derives hands from volume. For
	 * example, times 930, 1, 2 become 930, 931, 933, and prices 1000, 5, -3 become 1000, 1005,
	 * 1002. The items are changed in place, so running this twice on the same list would double
	 * the sums.
	 */
	private void accumulateTrendItems() {
		if (trendItems == null||trendItems.size()==0||stockData==null) return;
		// 时间和价格逐条累加
		int totalA = 0, totalB = 0;
		for (TrendItem item : trendItems) {
			totalA += item.time;
			totalB += item.price;
			item.time = totalA;
			item.price = totalB;
			// hands is volume expressed in the quote's volumeUnit, so this depends on stockData
			// being set, which the guard above ensures.
			item.hands = item.volume / stockData.volumeUnit;
		}
		// A new adapter is made on every call; a non-null trendAdapter is what allows
		// updateLatestTrend to run and stops accumulation from repeating on the quote path.
		trendAdapter = new TrendDetailAdapter(
				this, context, R.layout.ql_trend_list_item, trendItems);
		detailList.setAdapter(trendAdapter);
	}

	private void showBuySellList(QuoteInfo stock) {
		// For type 1 the right panel and toggle stay hidden, as set in loadData, and no list is
		// built.
		if (stock.type == 1) {
			return;
		}
		if (rightPanelVisible) rightLayout.setVisibility(View.VISIBLE);
		toggleButton.setVisibility(View.VISIBLE);
		int point;
		// Prices are coloured against preClose for markets 1 and 2, and against preSettle
		// otherwise; updateQuoteViews uses the same rule.
		if (stock.market == 1 || stock.market == 2) {
			point = stock.preClose;
		} else {
			point = stock.preSettle;
		}
		List<DetailItem> items = new ArrayList<DetailItem>();

		// Sell levels go from index 4 down to 0, so the best ask sits just above the best bid
		// after the separator row.
		items.add(new DetailItem(
				"卖5",
				PriceFormatter.formatPrice(context,
						stock.sellPrices[4], point,
						stock.priceDecimals, stock.priceDecimals),
				AmountFormatter.formatVolume(
						stock.sellVolumes[4],
						stock.volumeUnit)));        // 卖五
		items.add(new DetailItem(
				"卖4",
				PriceFormatter.formatPrice(context,
						stock.sellPrices[3], point,
						stock.priceDecimals, stock.priceDecimals),
				AmountFormatter.formatVolume(
						stock.sellVolumes[3],
						stock.volumeUnit)));        // 卖四
		items.add(new DetailItem(
				"卖3",
				PriceFormatter.formatPrice(context,
						stock.sellPrices[2], point,
						stock.priceDecimals, stock.priceDecimals),
				AmountFormatter.formatVolume(
						stock.sellVolumes[2],
						stock.volumeUnit)));        // 卖三
		items.add(new DetailItem(
				"卖2",
				PriceFormatter.formatPrice(context,
						stock.sellPrices[1], point,
						stock.priceDecimals, stock.priceDecimals),
				AmountFormatter.formatVolume(
						stock.sellVolumes[1],
						stock.volumeUnit)));        // 卖二
		items.add(new DetailItem(
				"卖1",
				PriceFormatter.formatPrice(context,
						stock.sellPrices[0], point,
						stock.priceDecimals, stock.priceDecimals),
				AmountFormatter.formatVolume(
						stock.sellVolumes[0],
						stock.volumeUnit)));        // 卖一
		// Empty separator row between the sell side and the buy side.
		items.add(new DetailItem("", null, ""));
		items.add(new DetailItem(
				"买1",
				PriceFormatter.formatPrice(context,
						stock.buyPrices[0], point,
						stock.priceDecimals, stock.priceDecimals),
				AmountFormatter.formatVolume(
						stock.buyVolumes[0],
						stock.volumeUnit)));        // 买一
		items.add(new DetailItem(
				"买2",
				PriceFormatter.formatPrice(context,
						stock.buyPrices[1], point,
						stock.priceDecimals, stock.priceDecimals),
				AmountFormatter.formatVolume(
						stock.buyVolumes[1],
						stock.volumeUnit)));        // 买二
		items.add(new DetailItem(
				"买3",
				PriceFormatter.formatPrice(context,
						stock.buyPrices[2], point,
						stock.priceDecimals, stock.priceDecimals),
				AmountFormatter.formatVolume(
						stock.buyVolumes[2],
						stock.volumeUnit)));        // 买三
		items.add(new DetailItem(
				"买4",
				PriceFormatter.formatPrice(context,
						stock.buyPrices[3], point,
						stock.priceDecimals, stock.priceDecimals),
				AmountFormatter.formatVolume(
						stock.buyVolumes[3],
						stock.volumeUnit)));        // 买四
		items.add(new DetailItem(
				"买5",
				PriceFormatter.formatPrice(context,
						stock.buyPrices[4], point,
						stock.priceDecimals, stock.priceDecimals),
				AmountFormatter.formatVolume(
						stock.buyVolumes[4],
						stock.volumeUnit)));        // 买五
		// The adapter is rebuilt from fresh rows on every quote instead of being updated in place.
		final TrendQuoteAdapter adapter = new TrendQuoteAdapter(this, context,
				R.layout.ql_trend_list_item, items, items);
		buySellList.setAdapter(adapter);
	}

	private void updateLatestTrend(QuoteInfo pointData) {
		// Returns early until detail rows exist and have been accumulated; lastVolume is not
		// updated in that case.
		if (trendItems == null||trendItems.size()==0||trendAdapter==null) return;

		// A new trade is assumed only when totalVolume changes. For example, lastVolume 5000 and
		// totalVolume 5200 appends one row; a following quote still at 5200 appends nothing.
		if(lastVolume != pointData.totalVolume) {

			TrendItem item = new TrendItem();
			// Price and time are taken directly from the quote as absolute values, matching the
			// rows after accumulation.
			item.price = pointData.lastPrice;
			item.volume = pointData.nowVolume;
			item.hands = pointData.nowVolume / pointData.volumeUnit;
			item.time = pointData.time;
			item.fullTime = true;
			item.direction = pointData.inOutFlag;

			// Drops the oldest row as one is added, so the list keeps the length it had when the
			// detail reply arrived; the guard above ensures it is not empty.
			trendItems.remove(0);
			trendItems.add(item);
			trendAdapter.replaceAll(trendItems);
		}
		lastVolume = pointData.totalVolume;
	}


	private void requestQuote() {
		HyInfo stockInfo = getStockInfo();
		if (stockInfo == null) return;
		// The network object is shared, so each request first points its handler at this
		// fragment's dataHelper; otherwise replies would go elsewhere.
		qlApp.mHqNet.setHandler(dataHelper);
		HqRequests.requestQuote(qlApp.mHqNet, stockInfo.market, stockInfo.code);
	}

	private void requestTickData() {
		HyInfo stockInfo = getStockInfo();
		if (stockInfo == null) return;
		MinuteRequest request = new MinuteRequest();
		request.code = stockInfo.code;
		request.market = stockInfo.market;
		request.days = 0;
		qlApp.mHqNet.setHandler(dataHelper);
		HqRequests.requestMinute(qlApp.mHqNet, request);
	}

	private void requestDetail() {
		HyInfo stockInfo = getStockInfo();
		if (stockInfo == null) return;
		qlApp.mHqNet.setHandler(dataHelper);
		DetailRequest request = new DetailRequest();
		request.code = stockInfo.code;
		request.market = stockInfo.market;
		// Asks for ten detail rows; updateLatestTrend then keeps the list at whatever length
		// actually came back.
		request.count = 10;
		HqRequests.requestDetail(qlApp.mHqNet, request);
	}



	private void updateQuoteViews(QuoteInfo stock) {
		if (getActivity() == null || stock == null) {
			return;
		}
		HyInfo stockInfo = getStockInfo();
		// With no stored instrument the market defaults to 1, so preClose is used as the reference
		// and the market 1/2 layout is filled.
		byte marketType = 1;
		if (stockInfo != null) {
			marketType = stockInfo.market;
		}
		int point;
		if (marketType == 1 || marketType == 2) {
			point = stock.preClose;
		} else {
			point = stock.preSettle;
		}

		CellValue priceCell = PriceFormatter.formatPrice(context,
				stock.lastPrice, point, stock.priceDecimals, stock.priceDecimals);
		nowPriceText.setText(priceCell.text);
		nowPriceText.setTextColor(priceCell.color);
		// trend -2 shows a down arrow and 0 shows an up arrow; any other value leaves the current
		// drawable in place.
		switch (priceCell.trend) {
			case -2:
				nowPriceText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.down, 0, 0, 0);
				break;
			case 0:
				nowPriceText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.up, 0, 0, 0);
				break;
		}
		priceCell = PriceFormatter.getValueCell(context, stock.change, stock.priceDecimals, stock.priceDecimals, true);
		changeText.setText(priceCell.text);
		changeText.setTextColor(priceCell.color);

		// The change rate is always shown with two decimals and a percent sign, whatever
		// priceDecimals is.
		priceCell = PriceFormatter.getValueCell(context, stock.changeRate, 2, 2, true);
		amplitudeText.setText(priceCell.text + "%");
		amplitudeText.setTextColor(priceCell.color);

		// For markets 1 and 2 both labels and values are written. In the other branch only values
		// and the status lines are set, so labels keep their layout text.
		if (marketType == 1 || marketType == 2) {
			// 总量
			nameText1.setText("总量");
			valueText1.setText(AmountFormatter.formatVolume(stock.totalVolume, stock.volumeUnit));
			valueText1.setTextColor(getResources().getColor(
					R.color.ql_yellow));
			// 量比
			nameText2.setText("量比");
			String volrate = NumberFormatter.format(stock.volumeRatio, 4, 4);
			valueText2.setText(volrate);
			// 最高
			nameText3.setText("最高");
			String priceCellhigh = NumberFormatter.format(stock.high, stock.priceDecimals, stock.priceDecimals);
			valueText3.setText(priceCellhigh);
			priceCell = PriceFormatter.formatPrice(context, stock.high, point,
					stock.priceDecimals, stock.priceDecimals);
			valueText3.setText(priceCell.text);
			valueText3.setTextColor(priceCell.color);
			// 金额
			nameText4.setText("金额");
			// Amount is formatted with a fixed unit of 100, not the quote's volumeUnit.
			String amount = AmountFormatter.formatVolume(stock.amount, 100);
			valueText4.setText(amount);
			// 换手
			nameText5.setText("换手");
			// When the quote's turnoverRate is 0, turnover is computed from totalVolume and
			// floatShares.
			if (stock.turnoverRate == 0) {
				valueText5.setText(PriceFormatter.formatTurnover(stock.totalVolume,
						stock.floatShares));
			} else {
				String turnoverRate = NumberFormatter.format(stock.turnoverRate,
						stock.priceDecimals, stock.priceDecimals);
				valueText5.setText(turnoverRate + "%");
			}
			// 最低
			nameText6.setText("最低");
			priceCell = PriceFormatter.formatPrice(context, stock.low,
					point, stock.priceDecimals, stock.priceDecimals);
			value6View.setText(priceCell.text);
			value6View.setTextColor(priceCell.color);
		} else {
			valueText1.setText(NumberFormatter.format(stock.impliedVolatility, 2, 2));
			valueText1.setTextColor(mainTextColor);
			// Open interest and total volume below are shown as whole multiples of volumeUnit.
			valueText2.setText(String.valueOf(stock.openInterest / stock.volumeUnit));
			valueText2.setTextColor(getResources().getColor(
					R.color.ql_yellow));

			valueText3.setText(NumberFormatter.format(stock.theoreticalPrice,
					stock.priceDecimals, stock.priceDecimals));
			valueText3.setTextColor(mainTextColor);

			valueText4.setText(NumberFormatter.format(stock.premium, 2, 2));
			// Premium and premiumRate are coloured by sign: up colour above zero, down colour
			// below, and the neutral main colour at exactly zero.
			if (stock.premium > 0) {
				valueText4.setTextColor(getResources().getColor(
						R.color.ql_price_up));
			} else if (stock.premium < 0) {
				valueText4.setTextColor(getResources().getColor(
						R.color.ql_price_down));
			} else {
				valueText4.setTextColor(mainTextColor);
			}
			// 总量
			valueText5.setText(String.valueOf(stock.totalVolume / stock.volumeUnit));
			valueText5.setTextColor(getResources().getColor(
					R.color.ql_yellow));
			value6View.setText(NumberFormatter.format(stock.premiumRate, 2, 2) + "%");
			if (stock.premiumRate > 0) {
				value6View.setTextColor(getResources().getColor(
						R.color.ql_price_up));
			} else if (stock.premiumRate < 0) {
				value6View.setTextColor(getResources().getColor(
						R.color.ql_price_down));
			} else {
				value6View.setTextColor(mainTextColor);
			}

			// Trade-state text is written only for markets other than 1 and 2.
			statusView.setText(PriceFormatter.getStatusText(stock.tradeState));
			status3View.setText(PriceFormatter.getStatusDetail(stock.tradeState));
		}
	}

	private void updateTrendChart(TrendData trendData) {
		HyInfo stockInfo = getStockInfo();
		if (stockInfo == null)
			return;
		// The chart needs the market together with the data, so nothing is drawn when no
		// instrument is stored.
		trendLayout.setTrendData(trendData, stockInfo.market);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads all three data sets each time the fragment is shown again; unlike onResume, the
		// host's tab and drawer state are not checked here.
		if (!hidden) {
			requestQuote();
			requestTickData();
			requestDetail();
		}
	}


	private RadioGroup.OnCheckedChangeListener checkedListener = new TrendTabCheckListener(this);



	public HyInfo getStockInfo() {
		// Parsed again on every call, so the latest stored selection is always used. A missing or
		// empty value gives null, and each caller in this class returns early or hides content on
		// null.
		String json = qlApp.spUtils.getString("hyinfo");
		if (TextUtils.isEmpty(json))
			return null;
		return new Gson().fromJson(json, HyInfo.class);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		if (isVisibleToUser) {
			// Without an attached activity the hint is still not passed to super, because the
			// method returns before that call.
			if (getActivity() == null) {
				return;
			}
			SubMainActivity main = (SubMainActivity) getActivity();
			Logger.info(TAG,"checkId:"+main.checkedId);
			if (main.checkedId==2&&!main.drawerOpen&&!isHidden()) {
				requestQuote();
				requestTickData();
				requestDetail();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_Landscape:
				// The intent is built before the instrument check; when no instrument is stored
				// nothing is started. The market and code travel in a nested bundle under the key
				// "bundle".
				Intent intent = new Intent(context, LandscapeActivity.class);
				Bundle bundle = new Bundle();
				HyInfo hyInfo = getStockInfo();
				if (hyInfo == null) break;
				bundle.putByte("market", hyInfo.market);
				bundle.putString("zqdm", hyInfo.code);
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
				break;
			case R.id.iv_btn:
				// Flips the panel and swaps the arrow icon so it points the way the panel would
				// move next.
				if (rightPanelVisible) {
					rightPanelVisible = false;
					rightLayout.setVisibility(View.GONE);
					toggleButton.setImageResource(R.mipmap.ql_btn_trend_left);
				} else {
					rightPanelVisible = true;
					rightLayout.setVisibility(View.VISIBLE);
					toggleButton.setImageResource(R.mipmap.ql_btn_trend_right);
				}
				break;
		}
	}


	private AdapterView.OnItemClickListener itemClickListener = new NewsItemClickListener(this);



	@Override
	public void onPause() {
		super.onPause();
		// The presenter exists only when loadData set up news, hence the null check.
		if (newsPresenter != null) {
			newsPresenter.unregister();
		}
	}

	private View.OnClickListener moreClickListener = new NewsTitlesClickListener(
			this);

	@Override
	public NewsQuery getRequestParams() {
		// Returns null when no instrument is stored. Otherwise it searches by market and code and
		// asks for two titles.
		NewsQuery query;
		HyInfo stock = getStockInfo();
		if (stock == null) {
			query = null;
		} else {
			query = new NewsQuery();
			query.newsType = stock.market;
			query.keyword = stock.code;
			query.count = 2;
		}
		return query;
	}

	@Override
	public void showTitles(List<NewsItem> items) {
		// An empty or null result hides the whole news section. Otherwise newsAdapter is non-null,
		// because this callback comes only from the presenter that loadData created together with
		// it.
		if (items == null || items.size() == 0) {
			newsLayout.setVisibility(View.GONE);
		} else {
			moreText.setVisibility(View.VISIBLE);
			newsAdapter.replaceAll(items);
		}
	}
}
