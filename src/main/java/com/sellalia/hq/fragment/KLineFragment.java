/*
 * Shows a candlestick chart and a quote panel for the contract saved in shared preferences as
 * JSON. When the fragment becomes visible (resume, unhide or visible hint), it reads the saved
 * HyInfo. It then sends a quote request and a K-line request through the app's shared network
 * object, with replies routed to dataHelper. Replies come back through onMessage. A what of 100
 * replaces the chart data, a what of 101 patches only its last bar, and quote replies refill the
 * price and six name/value cells. Markets 1 and 2 use one cell layout, and every other market uses
 * the option layout.
 */
package com.sellalia.hq.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.KLineData;
import com.sellalia.common.bean.KLineRequest;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.view.KLineFrameLayout;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.utils.AmountFormatter;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;
import com.sellalia.utils.PriceFormatter;

/**
 * K线图
 */
public class KLineFragment extends BaseFragment {
    private static final String TAG = KLineFragment.class.getSimpleName();

    private TextView nowPriceText, changeText, amplitudeText;
    /**
     * Six label/value cells. For markets 1 and 2 both labels and values are written; for other
     * markets only values are written, so labels keep whatever text they already hold.
     */
    private TextView name1Text, value1Text, name2Text, value2Text, name3Text, value3Text;
    private TextView name4Text, value4Text, name5Text, value5Text, name6Text, value6Text;
    private KLineFrameLayout klineView;
    private TextView landscapeView; // 横屏显示切换
    /**
     * Latest full K-line answer, kept so that later single-bar updates can edit its item list in
     * place and redraw the chart.
     */
    private KLineData klineData;
    private int mainTextColor;

    /**
     * Sent as the request's period byte in requestKLine; starts at 1.
     */
    int periodType = 1; //K 线类型
    int defaultPeriod = 4;
    int initialPeriod = 0;


    public static KLineFragment initFragment() {
        return new KLineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_kline;
    }

    @Override
    public void findViews() {
        nowPriceText = (TextView) rootView.findViewById(R.id.tv_nowPrice);
        changeText = (TextView) rootView.findViewById(R.id.tv_zd);
        amplitudeText = (TextView) rootView.findViewById(R.id.tv_zf);

        name1Text = (TextView) rootView.findViewById(R.id.tv_name1);
        value1Text = (TextView) rootView.findViewById(R.id.tv_value1);

        name2Text = (TextView) rootView.findViewById(R.id.tv_name2);
        value2Text = (TextView) rootView.findViewById(R.id.tv_value2);

        name3Text = (TextView) rootView.findViewById(R.id.tv_name3);
        value3Text = (TextView) rootView.findViewById(R.id.tv_value3);

        name4Text = (TextView) rootView.findViewById(R.id.tv_name4);
        value4Text = (TextView) rootView.findViewById(R.id.tv_value4);

        name5Text = (TextView) rootView.findViewById(R.id.tv_name5);
        value5Text = (TextView) rootView.findViewById(R.id.tv_value5);

        name6Text = (TextView) rootView.findViewById(R.id.tv_name6);
        value6Text = (TextView) rootView.findViewById(R.id.tv_value6);

        klineView = (KLineFrameLayout) rootView.findViewById(R.id.klineView);

        landscapeView = (TextView) rootView.findViewById(R.id.tv_Landscape);
        // Read once here, so updateStockInfo reuses this colour for neutral values instead of
        // asking the skin manager on every update.
        mainTextColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
    }

    @Override
    public void loadData() {
        // 横屏显示
        landscapeView.setOnClickListener(new KLineLandscapeClickListener(this));
        // K线图周期切换
        klineView.setOnPeriodClickListerner(new KLineSelectListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast assumes the host is a SubMainActivity. Requests go out only when its checkedId
        // is 3, its drawer is closed and this fragment is not hidden.
        SubMainActivity subMainActivity = (SubMainActivity) getActivity();
        Logger.debug(TAG, "checkId:" + subMainActivity.checkedId);
        if (subMainActivity.checkedId == 3
                && !subMainActivity.drawerOpen && !isHidden()) {

            HyInfo info = getSavedHyInfo();
            // With no saved contract nothing is requested and the panel keeps its old content.
            if (info == null) return;

            Logger.info(TAG, "期权合约代码：" + info.code + "市场：" + info.market);
            // 请求数据
            requestPeriodData(info.code, info.market);
            requestKLine(info);

        }
    }

    @Override
    public void onMessage(Message msg) {
        Logger.info(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        // what selects the reply kind (100 or 101) and arg1 the payload (10 quote, 32 K-line); any
        // other combination is only logged.
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 10) { // 行情数据
                    if (msg.obj instanceof QuoteInfo) {
                        QuoteInfo data = (QuoteInfo) msg.obj;
                        // 更新股票商品信息
                        updateStockInfo(data);
                        // 设置股票行情信息
                        klineView.setStockInfo(data);
                    }
                } else if (msg.arg1 == 32) {
                    if (msg.obj instanceof KLineData) {
                        klineData = (KLineData) msg.obj;
                        // 设置K线数据
                        klineView.setKLineData(klineData);
                    }
                }
                break;
            case 101:
                if (msg.arg1 == 10) {
                    if (msg.obj instanceof QuoteInfo) {
                        QuoteInfo quote = (QuoteInfo) msg.obj;
                        // 更新股票信息
                        updateStockInfo(quote);
                    }
                } else if (msg.arg1 == 32) {
                    if (msg.obj instanceof KLineData) {
                        KLineData push = (KLineData) msg.obj;
                        // 更新K线末尾数据
                        Logger.info(TAG, "推送获取K线的最后一条数据并更新K线数据,size:" + push.items.size());
                        // A bar update is applied only when it holds exactly one item and a full
                        // answer already exists. The last bar is swapped, so 60 bars stay 60:
                        // index 59 is removed and the new bar is appended.
                        if (push != null && push.items.size() == 1 && klineData != null && klineData.items.size() > 0) {
                            klineData.items.remove(klineData.items.size() - 1);
                            klineData.items.add(push.items.get(0));
                            klineView.setKLineData(klineData);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 请求合约行情
     *
     * @param hyCode  合约代码
     * @param hyGenre 市场
     */
    private void requestPeriodData(String hyCode, byte hyGenre) {
        // The handler is set before each send so the reply reaches dataHelper and then onMessage.
        qlApp.mHqNet.setHandler(dataHelper);

        HqRequests.requestQuote(qlApp.mHqNet, hyGenre, hyCode);

    }

    /**
     * Builds a K-line request for the given contract using the current periodType and sends it on
     * the shared network object.
     */
    void requestKLine(HyInfo hyInfo) {
        KLineRequest klineRequest = new KLineRequest();
        klineRequest.code = hyInfo.code;
        klineRequest.market = hyInfo.market;
        klineRequest.period = (byte) periodType;

        qlApp.mHqNet.setHandler(dataHelper);
        // 请求K线数据
        HqRequests.requestKLine(qlApp.mHqNet, klineRequest);

    }

    /**
     * Chooses the reference price by market: markets 1 and 2 compare against preClose, all others
     * against preSettle. With no saved contract the market defaults to 1.
     */
    private void updateStockInfo(QuoteInfo fiveQuoteInfo) {
        if (getActivity() == null || fiveQuoteInfo == null) return;

        HyInfo hyInfo = getSavedHyInfo();
        byte hyGenre = 1;
        if (hyInfo != null) {
            hyGenre = hyInfo.market;
        }

        int preClosePrice;
        if (hyGenre != 1 && hyGenre != 2) {
            preClosePrice = fiveQuoteInfo.preSettle;
        } else {
            preClosePrice = fiveQuoteInfo.preClose;
        }

        // 最新价格
        CellValue priceValue = PriceFormatter.formatPrice(context, fiveQuoteInfo.lastPrice, preClosePrice, fiveQuoteInfo.priceDecimals, fiveQuoteInfo.priceDecimals);

        nowPriceText.setText(priceValue.text);
        nowPriceText.setTextColor(priceValue.color);
        // 设置显示升降标志
        switch (priceValue.trend) {
            case -2:
                nowPriceText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.down, 0, 0, 0);
                break;
            case 0:
                nowPriceText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.up, 0, 0, 0);
                break;
        }

        // 涨跌
        CellValue changeValue = PriceFormatter.getValueCell(context, fiveQuoteInfo.change, fiveQuoteInfo.priceDecimals, fiveQuoteInfo.priceDecimals, true);
        changeText.setText(changeValue.text);
        changeText.setTextColor(changeValue.color);

        // 涨跌幅度
        CellValue percentValue = PriceFormatter.getValueCell(context, fiveQuoteInfo.changeRate, 2, 2, true);
        amplitudeText.setText(percentValue.text + "%");
        amplitudeText.setTextColor(percentValue.color);

        if (hyGenre != 1 && hyGenre != 2) {
            // 期权
            value1Text.setText(NumberFormatter.format(fiveQuoteInfo.impliedVolatility, 2, 2));
            value1Text.setTextColor(mainTextColor);
            // Open interest is divided by the contract's volumeUnit, as a short, so it is shown in
            // those units; value5 does the same for total volume.
            value2Text.setText(String.valueOf(fiveQuoteInfo.openInterest / fiveQuoteInfo.volumeUnit.shortValue()));
            value2Text.setTextColor(getResources().getColor(R.color.ql_yellow));
            value3Text.setText(NumberFormatter.format(fiveQuoteInfo.theoreticalPrice, fiveQuoteInfo.priceDecimals, fiveQuoteInfo.priceDecimals));
            value3Text.setTextColor(mainTextColor);
            value4Text.setText(NumberFormatter.format(fiveQuoteInfo.premium, 2, 2));
            // Premium colour follows its sign: positive uses the up colour, negative the down
            // colour and zero the neutral colour. value6 applies the same rule to premiumRate.
            if (fiveQuoteInfo.premium > 0) {
                value4Text.setTextColor(getResources().getColor(R.color.ql_price_up));
            } else if (fiveQuoteInfo.premium < 0) {
                value4Text.setTextColor(getResources().getColor(R.color.ql_price_down));
            } else {
                value4Text.setTextColor(mainTextColor);
            }

            value5Text.setText(String.valueOf(fiveQuoteInfo.totalVolume / fiveQuoteInfo.volumeUnit.shortValue()));
            value5Text.setTextColor(getResources().getColor(R.color.ql_yellow));
            value6Text.setText(NumberFormatter.format(fiveQuoteInfo.premiumRate, 2, 2) + "%");
            if (fiveQuoteInfo.premiumRate > 0) {
                value6Text.setTextColor(getResources().getColor(R.color.ql_price_up));
            } else if (fiveQuoteInfo.premiumRate < 0) {
                value6Text.setTextColor(getResources().getColor(R.color.ql_price_down));
            } else {
                value6Text.setTextColor(mainTextColor);
            }
        } else {
            name1Text.setText("总量");
            String currVol = AmountFormatter.formatVolume(fiveQuoteInfo.totalVolume, fiveQuoteInfo.volumeUnit.shortValue());
            value1Text.setText(currVol);
            value1Text.setTextColor(getResources().getColor(R.color.ql_yellow));
            name2Text.setText("量比");
            value2Text.setText(NumberFormatter.format(fiveQuoteInfo.volumeRatio, 4, 4));
            name3Text.setText("最高");
            // This plain text is immediately replaced by the formatPrice result below, which also
            // colours the high against the reference price.
            value3Text.setText(NumberFormatter.format(fiveQuoteInfo.high, fiveQuoteInfo.priceDecimals, fiveQuoteInfo.priceDecimals));

            CellValue highValue = PriceFormatter.formatPrice(context, fiveQuoteInfo.high, preClosePrice, fiveQuoteInfo.priceDecimals, fiveQuoteInfo.priceDecimals);
            value3Text.setText(highValue.text);
            value3Text.setTextColor(highValue.color);

            name4Text.setText("金额");
            // Turnover amount is formatted with a fixed unit of 100 rather than the contract's
            // volumeUnit.
            String amount = AmountFormatter.formatVolume(fiveQuoteInfo.amount, 100);
            value4Text.setText(amount);
            name5Text.setText("换手");
            // When the feed sends no turnover rate, it is computed from totalVolume and
            // floatShares. Otherwise the sent rate is shown with priceDecimals and a "%" sign.
            if (fiveQuoteInfo.turnoverRate == 0) {
                value5Text.setText(PriceFormatter.formatTurnover(fiveQuoteInfo.totalVolume, fiveQuoteInfo.floatShares));
            } else {
                value5Text.setText(NumberFormatter.format(fiveQuoteInfo.turnoverRate, fiveQuoteInfo.priceDecimals, fiveQuoteInfo.priceDecimals) + "%");
            }
            name6Text.setText("最低");
            CellValue lowValue = PriceFormatter.formatPrice(context, fiveQuoteInfo.low, preClosePrice, fiveQuoteInfo.priceDecimals, fiveQuoteInfo.priceDecimals);
            value6Text.setText(lowValue.text);
            value6Text.setTextColor(lowValue.color);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible here re-requests data without the checkedId and drawer checks used in
        // onResume and setUserVisibleHint.
        if (!hidden) {

            HyInfo info = getSavedHyInfo();
            if (info == null) return;
            // 请求数据
            requestPeriodData(info.code, info.market);
            requestKLine(info);

        }
    }

    /**
     * Reads the "hyinfo" preference. An empty or null string gives null, and anything else is
     * parsed by Gson into a HyInfo.
     */
    public HyInfo getSavedHyInfo() {
        String json = qlApp.spUtils.getString("hyinfo");

        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, HyInfo.class);
    }

    /**
     * Maps a period index to a type value: 0→4, 1→6, 2→7, 3→5, 5→2. Any other index, including 4,
     * gives 1, so period 3 yields 5.
     */
    int periodToType(int period) {
        int type = 1;
        switch (period) {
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
                type = 1;
                break;
        }
        return type;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only the switch to visible triggers requests, and only once attached to an activity. It
        // applies the same checkedId, drawer and hidden gate as onResume.
        if (isVisibleToUser) {
            if (getActivity() == null) {
                return;
            }

            SubMainActivity subMainActivity = (SubMainActivity) getActivity();
            Logger.debug(TAG, "checkId:" + subMainActivity.checkedId);
            if (subMainActivity.checkedId == 3
                    && !subMainActivity.drawerOpen && !isHidden()) {

                HyInfo info = getSavedHyInfo();
                if (info != null) {
                    Logger.info(TAG, "期权合约代码：" + info.code + "市场：" + info.market);
                    // 请求数据
                    requestPeriodData(info.code, info.market);
                    requestKLine(info);
                }

            }
        }
        // The super call comes after the requests, so the requests go out before the base class
        // records the new hint.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
