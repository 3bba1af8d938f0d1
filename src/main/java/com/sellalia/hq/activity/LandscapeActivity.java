/*
 * Shows one instrument in landscape: an intraday trend chart or a K-line chart, a quote header
 * with eight extra figures, a five-level buy/sell list and a list of recent trades. The market
 * byte and periodId from the launching intent decide which chart shows and which K-line period is
 * requested. onResume subscribes to quotes and then requests either K-lines or minute data plus
 * trade detail. Every request routes replies to dataHelper, and onMessage dispatches them by what
 * and arg1 to the update methods, which share realStock, trendItems, klineData and trendAdapter.
 * Tab listeners and the period dialog call back into the package-level methods here, and the
 * watchlist lives in qlApp.mZxStockInfos and is uploaded after each toggle.
 */
package com.sellalia.hq.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.DetailItem;
import com.sellalia.common.bean.DetailRequest;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.KLineData;
import com.sellalia.common.bean.KLineRequest;
import com.sellalia.common.bean.ListReport;
import com.sellalia.common.bean.MinuteRequest;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.bean.ReportRecord;
import com.sellalia.common.bean.TrendData;
import com.sellalia.common.bean.TrendItem;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.view.KLineFrameLayout;
import com.sellalia.common.view.MultiFunctionDialog;
import com.sellalia.common.view.TrendLayout;
import com.sellalia.utils.AmountFormatter;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 横屏行情界面：分时、K线、五档买卖与分时成交
 */
public class LandscapeActivity extends BaseActivity {

    private final static String TAG = LandscapeActivity.class.getSimpleName();

    /**
     * Skin colour for plain text, read once in initListeners and reused wherever a value is
     * neither up nor down.
     */
    int textMainColor;
    private TextView valueText1, valueText2, valueText3, valueText4,
            valueText5, valueText6, valueText7, valueText8;
    private TextView nameText1, nameText2, nameText3, nameText4,
            nameText5, nameText6, nameText7, nameText8;

    /**
     * Tab views; the first four are also collected in tabViews so that selectTab can highlight one
     * of them.
     */
    private TextView klineDayText, klineWeekText
            , verticalText, watchlistText,trendText;
    TextView klineMinuteText;

    private TextView stockNameText;
    private TextView stockCodeText;
    private TextView nowPriceText;
    private TextView changeText;
    private TextView amplitudeText;
    private ProgressBar progressBar;
    private TrendLayout trendView;
    private RadioGroup detailsRadioGroup;

    KLineFrameLayout klineView;

    /**
     * bsListView holds the buy/sell levels built by updateDetailList; detailListView holds the
     * trades set up in getRequestBean.
     */
    ListView bsListView, detailListView;
    private LinearLayout rightLayout;

    LinearLayout trendViewLayout;
    FrameLayout contentFrame;

    private String stockCode;
    private byte market;

    /**
     * Server K-line type sent by requestKLine; setupWindow derives it from periodId with
     * periodToType, so the default of 1 is what a periodId of -1 gives.
     */
    int klinePeriodType = 1;
    // 要进入的周期id
    int periodId = -1;
    /**
     * Passed to klineView in onResume together with periodId, only when a K-line period is opened.
     */
    int targetId = 0;


    //是否已加入自选
    private boolean inWatchlist = false;
    /**
     * Trade rows from the last detail reply; after getRequestBean their time and price hold
     * running sums, and updateLastTrendItem keeps the list at a fixed length.
     */
    List<TrendItem> trendItems;
    /**
     * Overwritten with the quote's priceDecimals on each quote reply under what 100.
     */
    int tradeDirection = 2;

    QuoteInfo realStock;//当前的实时报价
    /**
     * Holds the totalVolume of the last quote seen, not a time; updateLastTrendItem adds a trade
     * row only when the incoming total differs from it.
     */
    private long lastTradeTime = 0L;

    /**
     * K-line series kept so that a pushed single bar can replace its last element in place.
     */
    private KLineData klineData;
    /**
     * Null until the first detail reply arrives; updateLastTrendItem does nothing while it is
     * null.
     */
    private TypedListAdapter<TrendItem> trendAdapter;
    private Rect tempRect;

    /**
     * Order matters: periodToIndex returns positions in this list (0 trend, 1 day, 2 week, 3
     * minute), as filled in initListeners.
     */
    List<View> tabViews = new ArrayList<>();//存放周期tab view
    /**
     * True when market is 1 or 2, the same test updateStockInfo and updateDetailList use to pick
     * preClose instead of preSettle.
     */
    boolean isShanghaiOrShenzhen = false;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_landscape);
    }

    /**
     * One click listener shared by the four period tabs, the orientation tab and the watchlist
     * tab; both listeners keep a reference to this activity.
     */
    private View.OnClickListener tabClickListener = new TabClickListener(this);
    private RadioGroup.OnCheckedChangeListener detailsCheckListener = new TabCheckListener(this);

    @Override
    protected void initListeners() {
        // Looks up every view; findViews and loadData dereference these fields, so this method
        // must run before them.
        stockNameText = (TextView) findViewById(R.id.tv_zqmc);
        stockCodeText = (TextView) findViewById(R.id.tv_zqdm);
        nowPriceText = (TextView) findViewById(R.id.tv_nowPrice);
        changeText = (TextView) findViewById(R.id.tv_zd);
        amplitudeText = (TextView) findViewById(R.id.tv_zf);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        valueText1 = (TextView) findViewById(R.id.tv_value1);
        valueText2 = (TextView) findViewById(R.id.tv_value2);
        valueText3 = (TextView) findViewById(R.id.tv_value3);
        valueText4 = (TextView) findViewById(R.id.tv_value4);
        valueText5 = (TextView) findViewById(R.id.tv_value5);
        valueText6 = (TextView) findViewById(R.id.tv_value6);
        valueText7 = (TextView) findViewById(R.id.tv_value7);
        valueText8 = (TextView) findViewById(R.id.tv_value8);
        nameText1 = (TextView) findViewById(R.id.tv_name1);
        nameText2 = (TextView) findViewById(R.id.tv_name2);
        nameText3 = (TextView) findViewById(R.id.tv_name3);
        nameText4 = (TextView) findViewById(R.id.tv_name4);
        nameText5 = (TextView) findViewById(R.id.tv_name5);
        nameText6 = (TextView) findViewById(R.id.tv_name6);
        nameText7 = (TextView) findViewById(R.id.tv_name7);
        nameText8 = (TextView) findViewById(R.id.tv_name8);
        klineView = (KLineFrameLayout) findViewById(R.id.klineView);
        trendText = (TextView) findViewById(R.id.tv_trend);
        klineDayText = (TextView) findViewById(R.id.tv_kline_day);
        klineWeekText = (TextView) findViewById(R.id.tv_kline_week);
        klineMinuteText = (TextView) findViewById(R.id.tv_kline_minute);
        verticalText = (TextView) findViewById(R.id.tv_vertical);
        watchlistText = (TextView) findViewById(R.id.tv_zx);
        tabViews.add(trendText);
        tabViews.add(klineDayText);
        tabViews.add(klineWeekText);
        tabViews.add(klineMinuteText);

        trendView = (TrendLayout) findViewById(R.id.trendView);
        detailsRadioGroup = (RadioGroup) findViewById(R.id.rg_details);
        bsListView = (ListView) findViewById(R.id.lv_bs);
        detailListView = (ListView) findViewById(R.id.lv_detail);
        rightLayout = (LinearLayout) findViewById(R.id.ll_rigth);
        trendViewLayout = (LinearLayout) findViewById(R.id.ll_trendView);
        contentFrame = (FrameLayout) findViewById(R.id.fl_content);
        ((RadioButton) detailsRadioGroup.getChildAt(0)).setChecked(true);
        detailsRadioGroup.setOnCheckedChangeListener(detailsCheckListener);
        textMainColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
        tempRect = new Rect();


    }

    @Override
    protected void onResume() {
        // Each resume subscribes to the quote again and re-requests chart data, so the screen is
        // refreshed after returning from the background.
        super.onResume();
        getApp();
        // A periodId of 0 or more opens on the K-line chart; -1 opens on the trend chart and also
        // asks for the trade detail list.
        if (periodId >= 0) {//进入K线界面
            klineView.setTargetId(targetId);
            klineView.setPeriodId(periodId);
            requestKLine();

        }else{
            requestMinute();
            requestDetail();
        }

    }

    @Override
    protected void loadData() {

        // Highlights the tab for the starting period; periodToIndex maps -1 to index 0, the trend
        // tab.
        tabViews.get(periodToIndex(periodId)).setSelected(true);
        // The right column stays hidden until updateDetailList gets a quote whose type is not 1.
        rightLayout.setVisibility(View.GONE);//先隐藏右侧栏
        if (periodId >= 0) {
            klineView.setVisibility(View.VISIBLE);
            trendViewLayout.setVisibility(View.GONE);
        }
        // Sets the initial watchlist state by matching stockCode against the saved list; only the
        // code is compared, not the market.
        for (HyInfo hyInfo : qlApp.mZxStockInfos) {
            if (TextUtils.equals(hyInfo.code, stockCode)) {
                inWatchlist = true;
                watchlistText.setText("删除自选");
                break;
            }

        }
    }

    @Override
    protected void findViews() {

        // Registers listeners on views that initListeners looked up, so it depends on that method
        // having run first.
        klineView.setOnPeriodClickListerner(new PeriodSwitchListener(this));
        trendText.setOnClickListener(tabClickListener);
        klineDayText.setOnClickListener(tabClickListener);
        klineWeekText.setOnClickListener(tabClickListener);
        klineMinuteText.setOnClickListener(tabClickListener);
        verticalText.setOnClickListener(tabClickListener);
        watchlistText.setOnClickListener(tabClickListener);

    }

    @Override
    protected void setupWindow() {

        // The intent must carry a "bundle" extra; market and zqdm are read from it without
        // defaults.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        market = bundle.getByte("market");
        stockCode = bundle.getString("zqdm");

        // Worked example for a bundle with market 2 and periodId 5: the flag is true,
        // klinePeriodType becomes 2 and loadData selects tab index 2.
        isShanghaiOrShenzhen = (market == 1 || market == 2);
        periodId = bundle.getInt("periodId", -1);
        targetId = bundle.getInt("targetId");
        klinePeriodType = periodToType(periodId);

    }

    @Override
    protected void onMessage(Message msg) {
        Logger.debug(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        // Replies under what 100 hold answers to requests; arg1 tells which reply type the object
        // in msg.obj carries.
        switch (msg.what) {
            // Each branch checks the type of msg.obj before casting, so a reply with an unexpected
            // object is ignored.
            case 100:
                if (msg.arg1 == 10) {
                    //实时报价
                    if (msg.obj instanceof QuoteInfo) {
                        QuoteInfo quoteInfo = (QuoteInfo)msg.obj;
                        realStock = quoteInfo;
                        updateStockInfo(quoteInfo);
                        trendView.setRealStock(quoteInfo);
                        updateDetailList(quoteInfo);
                        klineView.setStockInfo(quoteInfo);
                        tradeDirection = quoteInfo.priceDecimals;

                        updateLastTrendItem(quoteInfo);
                    }
                } else if (msg.arg1 == 14) {
                    //分时成交
                    if (msg.obj instanceof ListReport) {
                        ListReport replyQuoteDetail = (ListReport)msg.obj;
                        trendItems = replyQuoteDetail.items;
                        // Converts the received rows into running sums and installs a new adapter,
                        // replacing the one from any earlier reply.
                        getRequestBean();
                    }

                } else if (msg.arg1 == 32) {
                    if (msg.obj instanceof KLineData) {
                        // The progress bar is shown by requestKLine, requestMinute and
                        // toggleWatchlist and hidden by the matching reply.
                        progressBar.setVisibility(View.GONE);
                        klineData = (KLineData)msg.obj;
                        klineView.setKLineData(klineData);
                    }


                }else if (msg.arg1 == 33) {
                    if (msg.obj instanceof TrendData) {
                        progressBar.setVisibility(View.GONE);
                        TrendData trendData = (TrendData) msg.obj;
                        trendView.setTrendData(trendData,market);

                    }

                } else if (msg.arg1 == 53) {
                    progressBar.setVisibility(View.GONE);
                    // Reply to the watchlist upload: the local list is then stored in preferences
                    // as JSON under "zx_data".
                    qlApp.spUtils.putString("zx_data", new Gson().toJson(qlApp.mZxStockInfos));
                }
                break;

            // Under what 101 (its K-line log text calls these pushed updates) a quote refreshes
            // the same views as under 100 except klineView and tradeDirection.
            case 101:
                if (msg.arg1 == 10) {
                    //实时报价
                    if (msg.obj instanceof QuoteInfo) {
                            QuoteInfo quoteInfo = (QuoteInfo)msg.obj;
                            realStock = quoteInfo;//先更新下最新的实时报价
                            updateStockInfo(quoteInfo);
                            trendView.setRealStock(quoteInfo);
                            updateDetailList(quoteInfo);
                            updateLastTrendItem(quoteInfo);

                    }
                } else if (msg.arg1 == 32) {
                    if (msg.obj instanceof KLineData) {
                        KLineData kLineData = (KLineData) msg.obj;
                        Logger.debug(TAG, "推送获取K线的最后一条数据并更新K线数据,size:" + kLineData.items.size());
                        // A pushed bar is applied only when it is a single bar and a series is
                        // already loaded: the last stored bar is removed and the pushed one
                        // appended, so the length stays the same.
                        if (kLineData != null && kLineData.items.size() == 1
                                && klineData != null && klineData.items.size() > 0) {
                            klineData.items.remove(klineData.items.size() - 1);
                            klineData.items.add(kLineData.items.get(0));
                            klineView.setKLineData(klineData);
                        }
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * 用最新的实时报价追加一条分时成交并移除最早的一条
     */
    private void updateLastTrendItem(QuoteInfo quoteInfo) {
        // Does nothing before the first detail reply has set trendItems and the adapter; these
        // early returns also leave lastTradeTime unchanged.
        if (trendItems == null || trendItems.size() == 0 || trendAdapter == null) {
            return;
        }
        // Total volume works as the change test: with a stored total of 5000 and a quote at 5000
        // no row is added; a quote at 5200 adds one row.
        if (lastTradeTime != quoteInfo.totalVolume) {
            TrendItem trendItem = new TrendItem();
            trendItem.price = quoteInfo.lastPrice;
            trendItem.volume = quoteInfo.nowVolume;
            // Hands are the quote's current volume divided by its volume unit, for example 300
            // divided by 100 gives 3.
            trendItem.hands = quoteInfo.nowVolume / quoteInfo.volumeUnit.shortValue();
            trendItem.time = quoteInfo.time;
            trendItem.fullTime = true;
            trendItem.direction = quoteInfo.inOutFlag;
            // Dropping the oldest row before appending keeps the list length equal to the size of
            // the detail reply.
            trendItems.remove(0);
            trendItems.add(trendItem);
            trendAdapter.replaceAll(trendItems);
        }
        // Updated for every quote that passes the checks above, whether or not a row was added.
        lastTradeTime = quoteInfo.totalVolume;
    }


    //分时成交里面具体的条目显示
    private void getRequestBean() {
        // Rows arrive with time and price as steps from the previous row; the loop turns them into
        // absolute values, so times 100, 3, 2 become 100, 103, 105. Each received list must pass
        // through here only once, or the sums are added again.
        if (trendItems != null && trendItems.size() != 0) {
            int j = 0;
            int k = 0;
            for (TrendItem value : trendItems) {
                // The accumulators are int, so each row's time and price are the int running
                // totals of all rows before it plus its own.
                j += value.time;
                k += value.price;
                value.time = j;
                value.price = k;
            }
            // A new adapter is made for each reply list; updateLastTrendItem later calls
            // replaceAll on this same adapter.
            trendAdapter = new LandscapeDetailAdapter(this, context, R.layout.ql_trend_list_item, trendItems);
            detailListView.setAdapter(trendAdapter);
        }
    }

    //订阅并请求实时报价
    private void getApp() {
        // Points network replies at this activity's handler before subscribing, which each request
        // method below also does.
        qlApp.mHqNet.setHandler(dataHelper);
        HqRequests.requestQuote(qlApp.mHqNet, market, stockCode);
    }

    //请求K线
    final void requestKLine() {
        progressBar.setVisibility(View.VISIBLE);
        KLineRequest klineRequest = new KLineRequest();
        klineRequest.code = stockCode;
        klineRequest.market = market;
        // The period is sent as a byte; klinePeriodType comes from periodToType and therefore lies
        // in 1, 2 and 4 to 7.
        klineRequest.period = (byte) klinePeriodType;
        qlApp.mHqNet.setHandler(dataHelper);
        HqRequests.requestKLine(qlApp.mHqNet, klineRequest);
    }

    //请求分时
    final void requestMinute() {
        progressBar.setVisibility(View.VISIBLE);
        MinuteRequest minuteRequest = new MinuteRequest();
        minuteRequest.code = stockCode;
        minuteRequest.market = market;
        // A days value of 0 is sent; the reply is handled as TrendData under arg1 33.
        minuteRequest.days = (short) 0;
        Logger.debug(TAG, "zqdm:" + stockCode + ",market:" + market);
        qlApp.mHqNet.setHandler(dataHelper);
        HqRequests.requestMinute(qlApp.mHqNet, minuteRequest);
    }

    //请求分时成交明细
    final void requestDetail() {
        //发起数据
        qlApp.mHqNet.setHandler(dataHelper);
        DetailRequest detailRequest = new DetailRequest();
        detailRequest.code = stockCode;
        detailRequest.market = market;
        // Asks for 10 trade rows; this count sets how many rows updateLastTrendItem keeps.
        detailRequest.count = (short) 10;
        HqRequests.requestDetail(qlApp.mHqNet, detailRequest);
    }


    //更新当前的信息
    private void updateStockInfo(QuoteInfo quoteInfo) {
        stockNameText.setText(quoteInfo.name);
        stockCodeText.setText(quoteInfo.code);
        // The second argument to formatPrice is preSettle, or preClose for markets 1 and 2, the
        // same choice updateDetailList makes.
        int decimalPlace = quoteInfo.preSettle;
        if (market == 1 || market == 2) {
            decimalPlace = quoteInfo.preClose;
        }
        //最新价
        CellValue nowPrice = PriceFormatter.formatPrice(context, quoteInfo.lastPrice, decimalPlace, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
        nowPriceText.setText(nowPrice.text);
        nowPriceText.setTextColor(nowPrice.color);
        // A trend of -2 sets the down icon and 0 the up icon; any other value leaves the icon
        // already shown.
        switch (nowPrice.trend) {
            case -2:
                nowPriceText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.down , 0 , 0 , 0);
                break;
            case 0:
                nowPriceText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.up , 0 , 0 , 0);
                break;
            default:
                break;
        }
        //涨跌额
        CellValue change = PriceFormatter.getValueCell(context, quoteInfo.change, quoteInfo.priceDecimals, quoteInfo.priceDecimals, true);
        changeText.setText(change.text);
        changeText.setTextColor(change.color);
        //涨幅
        CellValue amplitude = PriceFormatter.getValueCell(context, quoteInfo.changeRate, 2, 2, true);
        amplitudeText.setText(amplitude.text + "%");
        amplitudeText.setTextColor(amplitude.color);
        // Markets other than 1 and 2 overwrite all eight label/value pairs with the figures below;
        // markets 1 and 2 change only the values and keep the labels from the layout.
        if (market != 1 && market != 2) {

            nameText1.setText("隐波");
            valueText1.setText(NumberFormatter.format(quoteInfo.impliedVolatility, 2, 2));
            valueText1.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));

            nameText2.setText("持仓");
            // Open interest and total volume are shown in units of volumeUnit, for example 50000
            // divided by 100 shows "500".
            valueText2.setText(quoteInfo.openInterest/quoteInfo.volumeUnit.shortValue()+"");
            valueText2.setTextColor(getResources().getColor(R.color.ql_yellow));

            nameText3.setText("理论");
            valueText3.setText(NumberFormatter.format(quoteInfo.theoreticalPrice,quoteInfo.priceDecimals, quoteInfo.priceDecimals));
            valueText3.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));

            nameText4.setText("溢价");
            valueText4.setText(NumberFormatter.format(quoteInfo.premium, 2, 2));
            if (quoteInfo.premium > 0) {
                valueText4.setTextColor(getResources().getColor(R.color.ql_price_up));
            } else if (quoteInfo.premium < 0) {
                valueText4.setTextColor(getResources().getColor(R.color.ql_price_down));
            } else {
                valueText4.setTextColor(textMainColor);
            }

            nameText5.setText("总量");
            valueText5.setText(quoteInfo.totalVolume/quoteInfo.volumeUnit.shortValue()+"");
            valueText5.setTextColor(getResources().getColor(R.color.ql_yellow));

            nameText6.setText("虚实");
            valueText6.setText(NumberFormatter.format(quoteInfo.premiumRate, 2, 2) + "%");
            if (quoteInfo.premiumRate > 0) {
                valueText6.setTextColor(getResources().getColor(R.color.ql_price_up));
            } else if (quoteInfo.premiumRate < 0) {
                valueText6.setTextColor(getResources().getColor(R.color.ql_price_down));
            } else {
                valueText6.setTextColor(textMainColor);
            }

            nameText7.setText("内在");
            CellValue volume = PriceFormatter.getValueCell(context, quoteInfo.intrinsicValue, quoteInfo.priceDecimals, quoteInfo.priceDecimals, false);
            valueText7.setText(volume.text);
            valueText7.setTextColor(volume.color);

            nameText8.setText("杠杆");
            CellValue leverage = PriceFormatter.getValueCell(context, quoteInfo.leverage, 4, 3, false);
            valueText8.setText(leverage.text);
            valueText8.setTextColor(leverage.color);

        } else {

            // High and low are formatted against preClose, and open is formatted with the main
            // text colour.
            CellValue bidPrice = PriceFormatter.formatPrice(context, quoteInfo.high, quoteInfo.preClose, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
            valueText1.setText(bidPrice.text);
            valueText1.setTextColor(bidPrice.color);

            CellValue askPrice = PriceFormatter.formatPrice(context, quoteInfo.low, quoteInfo.preClose, quoteInfo.priceDecimals, quoteInfo .priceDecimals);
            valueText2.setText(askPrice.text);
            valueText2.setTextColor(askPrice.color);

            valueText3.setText(NumberFormatter.format(quoteInfo.open, quoteInfo.priceDecimals, quoteInfo.priceDecimals));
            valueText3.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));

            // When the quote carries no turnover rate, one is computed from total volume and float
            // shares instead.
            if (quoteInfo.turnoverRate == 0) {
                valueText4.setText(PriceFormatter.formatTurnover(quoteInfo.totalVolume, quoteInfo.floatShares));
            } else {
                valueText4.setText(NumberFormatter.format(quoteInfo.turnoverRate, quoteInfo.priceDecimals, quoteInfo.priceDecimals) + "%");
            }
            valueText4.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));

            valueText5.setText(quoteInfo.totalVolume/quoteInfo.volumeUnit.shortValue()+"");
            valueText5.setTextColor(getResources().getColor(R.color.ql_yellow));


            valueText6.setText(AmountFormatter.formatVolume(NumberFormatter.format(quoteInfo.amount, 2, 0), 1));
            valueText6.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));

            // For codes starting with "510" the total and float value texts are not set, so these
            // two views keep whatever text they already showed.
            if(!quoteInfo.code.startsWith("510")){
                valueText7.setText(AmountFormatter.formatVolume(NumberFormatter.format(quoteInfo.totalValue, 2, 0), 1));
                valueText8.setText(AmountFormatter.formatVolume(NumberFormatter.format(quoteInfo.floatValue, 2, 0), 1));
            }

            valueText7.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
            valueText8.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));

        }

    }

    //获取K线类型
    int periodToType(int periodId) {
        // Maps a tab period id to the server K-line type; -1, 4 and unknown ids give 1. For
        // example period 1 gives type 6.
        int type = 1;
        switch (periodId) {
            case 0:
                type = 4;
                break;
            case 1:
                type = 6;
                break;
            case 2:
                type = 7;
                break;
            case 3:
                type = 5;
                break;
            case 5:
                type = 2;
                break;
            default:
                break;
        }
        return type;
    }

    //获取周期对应tab的下标
    int periodToIndex(int periodId) {
        // Period ids 0 to 3 share the minute tab (index 3), 4 is the day tab, 5 the week tab, and
        // -1 or anything else the trend tab.
        int index = 0;
        switch (periodId) {
            case 0:
            case 1:
            case 2:
            case 3:
                index = 3;
                break;
            case 4:
                index = 1;
                break;
            case 5:
                index = 2;
                break;
            default:
                break;
        }

        return index;
    }

    final int typeToPeriod(int type) {
        // Reverses periodToType: types 1, 2, 5, 6 and 7 map back to periods 4, 5, 3, 1 and 2, and
        // any other type (including 4) gives 0, so each period 0 to 5 comes back unchanged.
        int periodId = 0;
        switch (type) {
            case 1:
                periodId = 4;
                break;
            case 2:
                periodId = 5;
                break;
            case 5:
                periodId = 3;
                break;
            case 6:
                periodId = 1;
                break;
            case 7:
                periodId = 2;
                break;
            default:
                break;
        }

        return periodId;
    }

    //设置tab的选中状态
    void selectTab(View view) {
        // Selects exactly the given view and clears the others; a view not in tabViews leaves all
        // four unselected.
        for (View tabView : tabViews) {
            if (tabView == view) {
                tabView.setSelected(true);
            } else {
                tabView.setSelected(false);
            }
        }
    }

    //切换自选
    final void toggleWatchlist() {
        Logger.debug(TAG, "是否已加入自选:" + inWatchlist);
        progressBar.setVisibility(View.VISIBLE);
        HyInfo hyInfo;
        // The flag and button text change at once, before the server confirms the upload.
        if (inWatchlist) {
            inWatchlist = false;
            watchlistText.setText("加入自选");
            boolean deleted;
            // Only the first entry with a matching code is removed; the loop stops right after, so
            // the list is not touched again during the iteration.
            for (Iterator<HyInfo> it = qlApp.mZxStockInfos.iterator(); it.hasNext(); ) {
                hyInfo = it.next();
                deleted = TextUtils.equals(hyInfo.code, stockCode);
                if (deleted) {
                    qlApp.mZxStockInfos.remove(hyInfo);
                    break;
                }
            }
        } else {
            inWatchlist = true;
            watchlistText.setText("删除自选");
            hyInfo = new HyInfo();
            hyInfo.market = market;
            hyInfo.code = stockCode;
            // Added without a duplicate check; loadData's match on code is what keeps the flag in
            // step with the list.
            qlApp.mZxStockInfos.add(hyInfo);
        }

        qlApp.mHqNet.setHandler(dataHelper);
        ReportRecord reportRecord = new ReportRecord();
        // The whole current code list is uploaded, not just the changed entry, and the reply under
        // arg1 53 then saves it locally.
        reportRecord.codes = qlApp.getZxCodeList();
        // An empty or null code list is sent as an empty string, so removing the last entry still
        // uploads an empty list.
        if (TextUtils.isEmpty(reportRecord.codes)) {
            reportRecord.codes = "";
        }
        HqRequests.uploadZxCodes(qlApp.mHqNet, reportRecord);
    }

    void showPeriodDialog(String[] periodNames) {
        MultiFunctionDialog dialog = new MultiFunctionDialog(this);
        dialog.setTitleText("设置K线周期");
        // The chosen entry is handled by PeriodSelectListener, which receives this activity.
        dialog.showChoice(periodNames, new PeriodSelectListener(this));
        dialog.show();
    }

    //五档买卖列表
    private void updateDetailList(QuoteInfo quoteInfo) {
        // Quotes with type 1 leave the buy/sell column untouched, so it stays hidden if it was
        // never shown.
        if (quoteInfo.type == 1) return;
        rightLayout.setVisibility(View.VISIBLE);
        int decimal;
        if (quoteInfo.market == 1 || quoteInfo.market == 2) {
            decimal = quoteInfo.preClose;
        } else {
            decimal = quoteInfo.preSettle;
        }
        // Builds 11 rows: sell levels 5 down to 1, an empty separator row, then buy levels 1 to 5,
        // so the best prices meet in the middle. The price and volume arrays must each hold at
        // least five entries.
        List<DetailItem> detailItemList = new ArrayList<>();
        DetailItem detailItem = new DetailItem("卖5", PriceFormatter.formatPrice(context, quoteInfo.sellPrices[4], decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals),
                AmountFormatter.formatVolume(quoteInfo.sellVolumes[4], quoteInfo.volumeUnit.shortValue()));
        detailItemList.add(detailItem);
        detailItem = new DetailItem("卖4", PriceFormatter.formatPrice(context, quoteInfo.sellPrices[3], decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals),
                AmountFormatter.formatVolume(quoteInfo.sellVolumes[3], quoteInfo.volumeUnit.shortValue()));
        detailItemList.add(detailItem);
        detailItem = new DetailItem("卖3", PriceFormatter.formatPrice(context, quoteInfo.sellPrices[2], decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals),
                AmountFormatter.formatVolume(quoteInfo.sellVolumes[2], quoteInfo.volumeUnit.shortValue()));
        detailItemList.add(detailItem);
        detailItem = new DetailItem("卖2", PriceFormatter.formatPrice(context, quoteInfo.sellPrices[1], decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals),
                AmountFormatter.formatVolume(quoteInfo.sellVolumes[1], quoteInfo.volumeUnit.shortValue()));
        detailItemList.add(detailItem);
        detailItem = new DetailItem("卖1", PriceFormatter.formatPrice(context, quoteInfo.sellPrices[0], decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals),
                AmountFormatter.formatVolume(quoteInfo.sellVolumes[0], quoteInfo.volumeUnit.shortValue()));
        detailItemList.add(detailItem);
        // The separator row has an empty label, a null price cell and empty volume text, so the
        // adapter must accept a null cell.
        detailItem = new DetailItem("", null, "");
        detailItemList.add(detailItem);
        detailItem = new DetailItem("买1", PriceFormatter.formatPrice(context, quoteInfo.buyPrices[0], decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals),
                AmountFormatter.formatVolume(quoteInfo.buyVolumes[0], quoteInfo.volumeUnit.shortValue()));
        detailItemList.add(detailItem);
        detailItem = new DetailItem("买2", PriceFormatter.formatPrice(context, quoteInfo.buyPrices[1], decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals),
                AmountFormatter.formatVolume(quoteInfo.buyVolumes[1], quoteInfo.volumeUnit.shortValue()));
        detailItemList.add(detailItem);
        detailItem = new DetailItem("买3", PriceFormatter.formatPrice(context, quoteInfo.buyPrices[2], decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals),
                AmountFormatter.formatVolume(quoteInfo.buyVolumes[2], quoteInfo.volumeUnit.shortValue()));
        detailItemList.add(detailItem);
        detailItem = new DetailItem("买4", PriceFormatter.formatPrice(context, quoteInfo.buyPrices[3], decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals),
                AmountFormatter.formatVolume(quoteInfo.buyVolumes[3], quoteInfo.volumeUnit.shortValue()));
        detailItemList.add(detailItem);
        detailItem = new DetailItem("买5", PriceFormatter.formatPrice(context, quoteInfo.buyPrices[4], decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals),
                AmountFormatter.formatVolume(quoteInfo.buyVolumes[4], quoteInfo.volumeUnit.shortValue()));
        detailItemList.add(detailItem);

        // A new adapter is made on every quote; the same list is passed for both list arguments.
        OrderBookAdapter orderBookAdapter = new OrderBookAdapter(this, context
                , R.layout.ql_trend_list_item, detailItemList, detailItemList);
        bsListView.setAdapter(orderBookAdapter);
    }


}
