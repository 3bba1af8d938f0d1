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

    int textMainColor;
    private TextView valueText1, valueText2, valueText3, valueText4,
            valueText5, valueText6, valueText7, valueText8;
    private TextView nameText1, nameText2, nameText3, nameText4,
            nameText5, nameText6, nameText7, nameText8;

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

    ListView bsListView, detailListView;
    private LinearLayout rightLayout;

    LinearLayout trendViewLayout;
    FrameLayout contentFrame;

    private String stockCode;
    private byte market;

    int klinePeriodType = 1;
    // 要进入的周期id
    int periodId = -1;
    int targetId = 0;


    //是否已加入自选
    private boolean inWatchlist = false;
    List<TrendItem> trendItems;
    int tradeDirection = 2;

    QuoteInfo realStock;//当前的实时报价
    private long lastTradeTime = 0L;

    private KLineData klineData;
    private TypedListAdapter<TrendItem> trendAdapter;
    private Rect tempRect;

    /**
     * Tab views in display order. periodToIndex and selectTab both depend on this order.
     */
    List<View> tabViews = new ArrayList<>();//存放周期tab view
    boolean isShanghaiOrShenzhen = false;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_landscape);
    }

    private View.OnClickListener tabClickListener = new TabClickListener(this);
    private RadioGroup.OnCheckedChangeListener detailsCheckListener = new TabCheckListener(this);

    @Override
    protected void initListeners() {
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
        textMainColor = cn.feng.skin.manager.d.b.b().a(R.color.ql_text_main);
        tempRect = new Rect();


    }

    @Override
    protected void onResume() {
        super.onResume();
        getApp();
        // A periodId of 0 or more opens straight into the K-line view. Otherwise the minute chart
        // and trade details are requested. Either way the quote subscription is renewed on every
        // resume.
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

        // periodToIndex maps -1 to index 0, the trend tab, so the default entry highlights the
        // trend tab.
        tabViews.get(periodToIndex(periodId)).setSelected(true);
        // Stays hidden until updateDetailList shows it for a quote whose k is not 1.
        rightLayout.setVisibility(View.GONE);//先隐藏右侧栏
        if (periodId >= 0) {
            klineView.setVisibility(View.VISIBLE);
            trendViewLayout.setVisibility(View.GONE);
        }
        // Entries are matched by code only, not by market.
        for (HyInfo hyInfo : qlApp.mZxStockInfos) {
            if (TextUtils.equals(hyInfo.b, stockCode)) {
                inWatchlist = true;
                watchlistText.setText("删除自选");
                break;
            }

        }
    }

    @Override
    protected void findViews() {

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

        Bundle bundle = getIntent().getBundleExtra("bundle");
        market = bundle.getByte("market");
        stockCode = bundle.getString("zqdm");

        isShanghaiOrShenzhen = (market == 1 || market == 2);
        // -1 when absent, which means "start on the minute chart".
        periodId = bundle.getInt("periodId", -1);
        targetId = bundle.getInt("targetId");
        // Derived once from the incoming periodId. A periodId of -1 or 4 gives type 1.
        klinePeriodType = periodToType(periodId);

    }

    @Override
    protected void onMessage(Message msg) {
        Logger.a(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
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
                        tradeDirection = quoteInfo.C;

                        updateLastTrendItem(quoteInfo);
                    }
                } else if (msg.arg1 == 14) {
                    //分时成交
                    if (msg.obj instanceof ListReport) {
                        ListReport replyQuoteDetail = (ListReport)msg.obj;
                        trendItems = replyQuoteDetail.a;
                        getRequestBean();
                    }

                } else if (msg.arg1 == 32) {
                    if (msg.obj instanceof KLineData) {
                        progressBar.setVisibility(View.GONE);
                        klineData = (KLineData)msg.obj;
                        klineView.a(klineData);
                    }


                }else if (msg.arg1 == 33) {
                    if (msg.obj instanceof TrendData) {
                        progressBar.setVisibility(View.GONE);
                        TrendData trendData = (TrendData) msg.obj;
                        trendView.setTrendData(trendData,market);

                    }

                } else if (msg.arg1 == 53) {
                    // Reply to the watchlist upload from toggleWatchlist. It hides the spinner and
                    // saves the whole watchlist as JSON under "zx_data".
                    progressBar.setVisibility(View.GONE);
                    qlApp.spUtils.a("zx_data", new Gson().toJson(qlApp.mZxStockInfos));
                }
                break;

            // Same arg1 codes as case 100, but a quote here does not call klineView.setStockInfo
            // or update tradeDirection.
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
                        Logger.a(TAG, "推送获取K线的最后一条数据并更新K线数据,size:" + kLineData.a.size());
                        // A message with exactly one bar replaces the last bar of the data already
                        // held. Any other size, or no earlier K-line reply, leaves the chart
                        // unchanged.
                        if (kLineData != null && kLineData.a.size() == 1
                                && klineData != null && klineData.a.size() > 0) {
                            // The new bar takes the place of the last bar rather than being added,
                            // so the bar count stays the same.
                            klineData.a.remove(klineData.a.size() - 1);
                            klineData.a.add(kLineData.a.get(0));
                            klineView.a(klineData);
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
        // Without an adapter there is nothing to refresh, so quotes that arrive before the first
        // detail reply (arg1 14) are not added to the detail list.
        if (trendItems == null || trendItems.size() == 0 || trendAdapter == null) {
            return;
        }
        // A new row is added only when quoteInfo.f differs from the last value seen, so repeated
        // quotes with the same f add nothing.
        if (lastTradeTime != quoteInfo.f) {
            TrendItem trendItem = new TrendItem();
            trendItem.b = quoteInfo.e;
            trendItem.d = quoteInfo.h;
            // quoteInfo.h is divided by quoteInfo.D.shortValue(), the same divisor used for the
            // volume fields in updateStockInfo and the order book.
            trendItem.i = quoteInfo.h / quoteInfo.D.shortValue();
            trendItem.a = quoteInfo.U;
            trendItem.g = true;
            trendItem.c = quoteInfo.p;
            // Removing the oldest row before appending keeps the list the same length, like a
            // sliding window.
            trendItems.remove(0);
            trendItems.add(trendItem);
            trendAdapter.b(trendItems);
        }
        // Recorded on every call, including calls that added no row, so the next comparison is
        // always against the latest quote.
        lastTradeTime = quoteInfo.f;
    }


    //分时成交里面具体的条目显示
    private void getRequestBean() {
        if (trendItems != null && trendItems.size() != 0) {
            int j = 0;
            int k = 0;
            // Turns a and b into running totals in place. For example, a values 3, 5, 2 become 3,
            // 8, 10. Running this twice on the same list would add the totals again, so it only
            // runs on a freshly received list.
            for (TrendItem value : trendItems) {
                j += value.a;
                k += value.b;
                value.a = j;
                value.b = k;
            }
            // A new adapter is built for every detail reply. updateLastTrendItem relies on it
            // being non-null.
            trendAdapter = new LandscapeDetailAdapter(this, context, R.layout.ql_trend_list_item, trendItems);
            detailListView.setAdapter(trendAdapter);
        }
    }

    //订阅并请求实时报价
    private void getApp() {
        // dataHelper is registered again before every request, so replies reach this screen's
        // onMessage.
        qlApp.mHqNet.a(dataHelper);
        HqRequests.a(qlApp.mHqNet, market, stockCode);
    }

    //请求K线
    final void requestKLine() {
        progressBar.setVisibility(View.VISIBLE);
        KLineRequest klineRequest = new KLineRequest();
        klineRequest.b = stockCode;
        klineRequest.a = market;
        klineRequest.d = (byte) klinePeriodType;
        qlApp.mHqNet.a(dataHelper);
        HqRequests.a(qlApp.mHqNet, klineRequest);
    }

    //请求分时
    final void requestMinute() {
        progressBar.setVisibility(View.VISIBLE);
        MinuteRequest minuteRequest = new MinuteRequest();
        minuteRequest.b = stockCode;
        minuteRequest.a = market;
        minuteRequest.c = (short) 0;
        Logger.a(TAG, "zqdm:" + stockCode + ",market:" + market);
        qlApp.mHqNet.a(dataHelper);
        HqRequests.a(qlApp.mHqNet, minuteRequest);
    }

    //请求分时成交明细
    final void requestDetail() {
        //发起数据
        qlApp.mHqNet.a(dataHelper);
        DetailRequest detailRequest = new DetailRequest();
        detailRequest.b = stockCode;
        detailRequest.a = market;
        detailRequest.c = (short) 10;
        HqRequests.a(qlApp.mHqNet, detailRequest);
    }


    //更新当前的信息
    private void updateStockInfo(QuoteInfo quoteInfo) {
        stockNameText.setText(quoteInfo.n);
        stockCodeText.setText(quoteInfo.j);
        int decimalPlace = quoteInfo.an;
        // Markets 1 and 2 take their decimal places from quoteInfo.a. Other markets use
        // quoteInfo.an.
        if (market == 1 || market == 2) {
            decimalPlace = quoteInfo.a;
        }
        //最新价
        CellValue nowPrice = PriceFormatter.a(context, quoteInfo.e, decimalPlace, quoteInfo.C, quoteInfo.C);
        nowPriceText.setText(nowPrice.a);
        nowPriceText.setTextColor(nowPrice.b);
        // Only -2 and 0 set an icon. Other values leave the icon from the previous quote in place.
        switch (nowPrice.d) {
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
        CellValue change = PriceFormatter.a(context, quoteInfo.s, quoteInfo.C, quoteInfo.C, true);
        changeText.setText(change.a);
        changeText.setTextColor(change.b);
        //涨幅
        CellValue amplitude = PriceFormatter.a(context, quoteInfo.E, 2, 2, true);
        amplitudeText.setText(amplitude.a + "%");
        amplitudeText.setTextColor(amplitude.b);
        // For markets other than 1 and 2 all eight labels are set here. For markets 1 and 2 the
        // labels keep their layout text.
        if (market != 1 && market != 2) {

            nameText1.setText("隐波");
            valueText1.setText(NumberFormatter.a(quoteInfo.Y, 2, 2));
            valueText1.setTextColor(cn.feng.skin.manager.d.b.b().a(R.color.ql_text_main));

            nameText2.setText("持仓");
            valueText2.setText(quoteInfo.K/quoteInfo.D.shortValue()+"");
            valueText2.setTextColor(getResources().getColor(R.color.ql_yellow));

            nameText3.setText("理论");
            valueText3.setText(NumberFormatter.a(quoteInfo.Z,quoteInfo.C, quoteInfo.C));
            valueText3.setTextColor(cn.feng.skin.manager.d.b.b().a(R.color.ql_text_main));

            nameText4.setText("溢价");
            valueText4.setText(NumberFormatter.a(quoteInfo.ac, 2, 2));
            if (quoteInfo.ac > 0) {
                valueText4.setTextColor(getResources().getColor(R.color.ql_price_up));
            } else if (quoteInfo.ac < 0) {
                valueText4.setTextColor(getResources().getColor(R.color.ql_price_down));
            } else {
                valueText4.setTextColor(textMainColor);
            }

            nameText5.setText("总量");
            valueText5.setText(quoteInfo.f/quoteInfo.D.shortValue()+"");
            valueText5.setTextColor(getResources().getColor(R.color.ql_yellow));

            nameText6.setText("虚实");
            valueText6.setText(NumberFormatter.a(quoteInfo.V, 2, 2) + "%");
            if (quoteInfo.V > 0) {
                valueText6.setTextColor(getResources().getColor(R.color.ql_price_up));
            } else if (quoteInfo.V < 0) {
                valueText6.setTextColor(getResources().getColor(R.color.ql_price_down));
            } else {
                valueText6.setTextColor(textMainColor);
            }

            nameText7.setText("内在");
            CellValue volume = PriceFormatter.a(context, quoteInfo.W, quoteInfo.C, quoteInfo.C, false);
            valueText7.setText(volume.a);
            valueText7.setTextColor(volume.b);

            nameText8.setText("杠杆");
            CellValue leverage = PriceFormatter.a(context, quoteInfo.aa, 4, 3, false);
            valueText8.setText(leverage.a);
            valueText8.setTextColor(leverage.b);

        } else {

            CellValue bidPrice = PriceFormatter.a(context, quoteInfo.c, quoteInfo.a, quoteInfo.C, quoteInfo.C);
            valueText1.setText(bidPrice.a);
            valueText1.setTextColor(bidPrice.b);

            CellValue askPrice = PriceFormatter.a(context, quoteInfo.d, quoteInfo.a, quoteInfo.C, quoteInfo .C);
            valueText2.setText(askPrice.a);
            valueText2.setTextColor(askPrice.b);

            valueText3.setText(NumberFormatter.a(quoteInfo.b, quoteInfo.C, quoteInfo.C));
            valueText3.setTextColor(cn.feng.skin.manager.d.b.b().a(R.color.ql_text_main));

            if (quoteInfo.r == 0) {
                valueText4.setText(PriceFormatter.a(quoteInfo.f, quoteInfo.am));
            } else {
                valueText4.setText(NumberFormatter.a(quoteInfo.r, quoteInfo.C, quoteInfo.C) + "%");
            }
            valueText4.setTextColor(cn.feng.skin.manager.d.b.b().a(R.color.ql_text_main));

            valueText5.setText(quoteInfo.f/quoteInfo.D.shortValue()+"");
            valueText5.setTextColor(getResources().getColor(R.color.ql_yellow));


            valueText6.setText(AmountFormatter.a(NumberFormatter.a(quoteInfo.g, 2, 0), 1));
            valueText6.setTextColor(cn.feng.skin.manager.d.b.b().a(R.color.ql_text_main));

            // For codes starting with "510", fields 7 and 8 keep their earlier text. Only their
            // colour is set.
            if(!quoteInfo.j.startsWith("510")){
                valueText7.setText(AmountFormatter.a(NumberFormatter.a(quoteInfo.as, 2, 0), 1));
                valueText8.setText(AmountFormatter.a(NumberFormatter.a(quoteInfo.ao, 2, 0), 1));
            }

            valueText7.setTextColor(cn.feng.skin.manager.d.b.b().a(R.color.ql_text_main));
            valueText8.setTextColor(cn.feng.skin.manager.d.b.b().a(R.color.ql_text_main));

        }

    }

    //获取K线类型
    private int periodToType(int periodId) {
        // Mapping: 0→4, 1→6, 2→7, 3→5, 5→2. Any other id, including -1 and 4, gives 1.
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
    private int periodToIndex(int periodId) {
        // Indexes follow the order of tabViews: 0 trend, 1 day, 2 week, 3 minute. Periods 0 to 3
        // all select the minute tab. Reordering the tabViews.add calls would break this mapping.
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

    /**
     * Reverse of periodToType: 1→4, 2→5, 5→3, 6→1, 7→2. Type 4, and any unknown type, gives 0.
     * This matches periodToType(0) = 4, so ids 0 to 5 map back and forth exactly.
     */
    final int typeToPeriod(int type) {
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
    private void selectTab(View view) {
        // Only the four period tabs take part. The vertical and watchlist buttons are never
        // selected here.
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
        Logger.b(TAG, "是否已加入自选:" + inWatchlist);
        progressBar.setVisibility(View.VISIBLE);
        HyInfo hyInfo;
        // The local flag and button text change right away, before the server replies. The spinner
        // is cleared by the arg1 53 reply.
        if (inWatchlist) {
            inWatchlist = false;
            watchlistText.setText("加入自选");
            boolean deleted;
            for (Iterator<HyInfo> it = qlApp.mZxStockInfos.iterator(); it.hasNext(); ) {
                hyInfo = it.next();
                deleted = TextUtils.equals(hyInfo.b, stockCode);
                if (deleted) {
                    // The break right after removing is required. Going on with the iterator after
                    // the list itself was changed would throw ConcurrentModificationException.
                    qlApp.mZxStockInfos.remove(hyInfo);
                    break;
                }
            }
        } else {
            inWatchlist = true;
            watchlistText.setText("删除自选");
            hyInfo = new HyInfo();
            hyInfo.c = market;
            hyInfo.b = stockCode;
            qlApp.mZxStockInfos.add(hyInfo);
        }

        qlApp.mHqNet.a(dataHelper);
        ReportRecord reportRecord = new ReportRecord();
        // The full code list is sent, not just the changed entry. An empty result is sent as an
        // empty string.
        reportRecord.e = qlApp.getZxCodeList();
        if (TextUtils.isEmpty(reportRecord.e)) {
            reportRecord.e = "";
        }
        HqRequests.a(qlApp.mHqNet, reportRecord);
    }

    private void showPeriodDialog(String[] periodNames) {
        MultiFunctionDialog dialog = new MultiFunctionDialog(this);
        dialog.setTitleText("设置K线周期");
        dialog.showChoice(periodNames, new PeriodSelectListener(this));
        dialog.show();
    }

    //五档买卖列表
    private void updateDetailList(QuoteInfo quoteInfo) {
        // Quotes with k equal to 1 leave the order book as it was and keep the right panel hidden.
        if (quoteInfo.k == 1) return;
        rightLayout.setVisibility(View.VISIBLE);
        int decimal;
        // The decimal places follow the quote's own field i, not the activity's market.
        if (quoteInfo.i == 1 || quoteInfo.i == 2) {
            decimal = quoteInfo.a;
        } else {
            decimal = quoteInfo.an;
        }
        // Row order is sell 5 down to sell 1, a blank separator row, then buy 1 to buy 5. All four
        // arrays must hold at least five entries.
        List<DetailItem> detailItemList = new ArrayList<>();
        DetailItem detailItem = new DetailItem("卖5", PriceFormatter.c(context, quoteInfo.x[4], decimal, quoteInfo.C, quoteInfo.C),
                AmountFormatter.a(quoteInfo.y[4], quoteInfo.D.shortValue()));
        detailItemList.add(detailItem);
        detailItem = new DetailItem("卖4", PriceFormatter.c(context, quoteInfo.x[3], decimal, quoteInfo.C, quoteInfo.C),
                AmountFormatter.a(quoteInfo.y[3], quoteInfo.D.shortValue()));
        detailItemList.add(detailItem);
        detailItem = new DetailItem("卖3", PriceFormatter.c(context, quoteInfo.x[2], decimal, quoteInfo.C, quoteInfo.C),
                AmountFormatter.a(quoteInfo.y[2], quoteInfo.D.shortValue()));
        detailItemList.add(detailItem);
        detailItem = new DetailItem("卖2", PriceFormatter.c(context, quoteInfo.x[1], decimal, quoteInfo.C, quoteInfo.C),
                AmountFormatter.a(quoteInfo.y[1], quoteInfo.D.shortValue()));
        detailItemList.add(detailItem);
        detailItem = new DetailItem("卖1", PriceFormatter.c(context, quoteInfo.x[0], decimal, quoteInfo.C, quoteInfo.C),
                AmountFormatter.a(quoteInfo.y[0], quoteInfo.D.shortValue()));
        detailItemList.add(detailItem);
        detailItem = new DetailItem("", null, "");
        detailItemList.add(detailItem);
        detailItem = new DetailItem("买1", PriceFormatter.c(context, quoteInfo.v[0], decimal, quoteInfo.C, quoteInfo.C),
                AmountFormatter.a(quoteInfo.w[0], quoteInfo.D.shortValue()));
        detailItemList.add(detailItem);
        detailItem = new DetailItem("买2", PriceFormatter.c(context, quoteInfo.v[1], decimal, quoteInfo.C, quoteInfo.C),
                AmountFormatter.a(quoteInfo.w[1], quoteInfo.D.shortValue()));
        detailItemList.add(detailItem);
        detailItem = new DetailItem("买3", PriceFormatter.c(context, quoteInfo.v[2], decimal, quoteInfo.C, quoteInfo.C),
                AmountFormatter.a(quoteInfo.w[2], quoteInfo.D.shortValue()));
        detailItemList.add(detailItem);
        detailItem = new DetailItem("买4", PriceFormatter.c(context, quoteInfo.v[3], decimal, quoteInfo.C, quoteInfo.C),
                AmountFormatter.a(quoteInfo.w[3], quoteInfo.D.shortValue()));
        detailItemList.add(detailItem);
        detailItem = new DetailItem("买5", PriceFormatter.c(context, quoteInfo.v[4], decimal, quoteInfo.C, quoteInfo.C),
                AmountFormatter.a(quoteInfo.w[4], quoteInfo.D.shortValue()));
        detailItemList.add(detailItem);

        // A new adapter is built on every quote.
        OrderBookAdapter orderBookAdapter = new OrderBookAdapter(this, context
                , R.layout.ql_trend_list_item, detailItemList, detailItemList);
        bsListView.setAdapter(orderBookAdapter);
    }


}
