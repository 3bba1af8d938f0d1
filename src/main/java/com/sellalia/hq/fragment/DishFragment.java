/*
 * Shows a quote header and a two-column order-book and detail list for the contract whose JSON is
 * cached in shared preferences. loadData reads that contract, decides haveStock and builds
 * placeholder rows through setupList. onResume, onHiddenChanged and setUserVisibleHint send a
 * quote request with dataHelper as the reply handler, and onMessage passes each QuoteInfo to
 * updateQuoteView and then updateDetailView, which refills the shared dishItems list. findViews
 * must run before loadData, because setupList uses listView and footerView. setupList must run
 * before the first quote, because it creates adapter and dishItems.
 */
package com.sellalia.hq.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.DishItem;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.utils.AmountFormatter;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class DishFragment extends BaseFragment {
    private static final String TAG = DishFragment.class.getSimpleName();

    private TextView tvNowPrice;
    private TextView tvZd;
    private TextView tvZf;
    private RelativeLayout nowPriceLayout;
    private TextView tvName1;
    private TextView tvValue1;
    private TextView tvName2;
    private TextView tvValue2;
    private TextView tvName3;
    private TextView tvValue3;
    private TextView tvName4;
    private TextView tvValue4;
    private TextView tvName5;
    private TextView tvValue5;
    private TextView tvName6;
    private TextView tvValue6;
    private ListView listView;
    private TextView footerView;

    private TypedListAdapter<DishItem> adapter;
    private List<DishItem> dishItems;
    /**
     * Becomes true in loadData only when the ini flag HaveStock/isHave is 1 and the market is 1 or
     * 2; this class never sets it back to false. While it stays false, updateQuoteView makes the
     * price header clickable.
     */
    boolean haveStock = false;
    /**
     * Resolved from the skin manager in findViews, then used for footer text and for the neutral
     * colour of zero premium values.
     */
    private int textMainColor;
    int dividerColor;

    /**
     * Takes no arguments because the fragment reads its contract from preferences through
     * getHyInfo, not from a Bundle.
     */
    public static DishFragment initFragment() {
        return new DishFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_dish;
    }

    @Override
    public void findViews() {
        // Both colours are read once, when the views are found, so they reflect the skin that is
        // active at that moment.
        textMainColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
        dividerColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_divider);
        tvNowPrice = (TextView) rootView.findViewById(R.id.tv_nowPrice);
        tvZd = (TextView) rootView.findViewById(R.id.tv_zd);
        tvZf = (TextView) rootView.findViewById(R.id.tv_zf);
        nowPriceLayout = (RelativeLayout) rootView.findViewById(R.id.ll_nowPrice);
        tvName1 = (TextView) rootView.findViewById(R.id.tv_name1);
        tvValue1 = (TextView) rootView.findViewById(R.id.tv_value1);
        tvName2 = (TextView) rootView.findViewById(R.id.tv_name2);
        tvValue2 = (TextView) rootView.findViewById(R.id.tv_value2);
        tvName3 = (TextView) rootView.findViewById(R.id.tv_name3);
        tvValue3 = (TextView) rootView.findViewById(R.id.tv_value3);
        tvName4 = (TextView) rootView.findViewById(R.id.tv_name4);
        tvValue4 = (TextView) rootView.findViewById(R.id.tv_value4);
        tvName5 = (TextView) rootView.findViewById(R.id.tv_name5);
        tvValue5 = (TextView) rootView.findViewById(R.id.tv_value5);
        tvName6 = (TextView) rootView.findViewById(R.id.tv_name6);
        tvValue6 = (TextView) rootView.findViewById(R.id.tv_value6);
        listView = (ListView) rootView.findViewById(R.id.listview);

        // The footer is built in code rather than from the layout; setupList attaches it to the
        // list, and updateDetailView fills it only for markets 18 and 19.
        footerView = new TextView(context);
        footerView.setPadding(10, 10, 10, 10);
        footerView.setTextColor(textMainColor);
    }

    @Override
    public void loadData() {
        // With no cached contract, setupList(1) still builds the list, and because 1 is neither 18
        // nor 19 the stock-style rows are used.
        HyInfo hyInfo = getHyInfo();
        if (hyInfo == null) {
            setupList(1);
            return;
        }
        Logger.debug(TAG, "期权标的/合约代码：" + hyInfo.code + "市场：" + hyInfo.market);
        boolean isStock = false;
        // Markets 1 and 2 count as stock here; updateQuoteView and updateDetailView make the same
        // test.
        if (hyInfo.market == 1 || hyInfo.market == 2) {
            isStock = true;
        }
        // The ini default is 0, so a missing key leaves haveStock false even for markets 1 and 2.
        if (1 == qlApp.getMIniFile().getInt("HaveStock", "isHave", 0) && isStock) {
            haveStock = true;
        }
        setupList(hyInfo.market);
    }

    @Override
    public void onMessage(Message msg) {
        Logger.debug(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        // Codes 100 and 101 are handled the same way, except that 100 also logs the lot size. Any
        // other code is ignored. A payload with arg1 other than 10, or one that is not a
        // QuoteInfo, is dropped without notice.
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 10 && msg.obj instanceof QuoteInfo) {
                    QuoteInfo quote = (QuoteInfo) msg.obj;
                    // Header first, then the list; the two methods share no state beyond reading
                    // the cached contract separately.
                    updateQuoteView(quote);
                    updateDetailView(quote);
                    Logger.info(TAG, "每手股数:" + quote.volumeUnit);
                }
                break;
            case 101:
                if (msg.arg1 == 10 && msg.obj instanceof QuoteInfo) {
                    QuoteInfo quote = (QuoteInfo) msg.obj;
                    updateQuoteView(quote);
                    updateDetailView(quote);
                }
                break;
        }
    }

    /**
     * 加载买卖模块相关数据
     *
     * @param market 市场
     */
    private void loadDishItems(int market) {
        // A new list is built on every call. The rows carry only labels and null cells until the
        // first quote arrives: 6 order-book rows (five levels plus a blank spacer) and then 9
        // option rows or 7 stock rows. updateDetailView must rebuild the rows in this same order.
        dishItems = new ArrayList<>();
        dishItems.add(new DishItem("买一", null, null, "卖一", null, null));
        dishItems.add(new DishItem("买二", null, null, "卖二", null, null));
        dishItems.add(new DishItem("买三", null, null, "卖三", null, null));
        dishItems.add(new DishItem("买四", null, null, "卖四", null, null));
        dishItems.add(new DishItem("买五", null, null, "卖五", null, null));
        dishItems.add(new DishItem("", null, null, "", null, null));
        // Only markets 18 and 19 get the option rows; every other market value, including the
        // fallback 1, gets the stock rows.
        if (market == 18 || market == 19) {// 期权
            dishItems.add(new DishItem("内在价值", null, null, "时间价值", null, null));
            dishItems.add(new DishItem("杠杆", null, null, "真实杠杆", null, null));
            dishItems.add(new DishItem("DELTA", null, null, "GAMA", null, null));
            dishItems.add(new DishItem("VEGA", null, null, "THETA", null, null));
            dishItems.add(new DishItem("RHO", null, null, "开盘", null, null));
            dishItems.add(new DishItem("涨停", null, null, "跌停", null, null));
            dishItems.add(new DishItem("最高", null, null, "最低", null, null));
            dishItems.add(new DishItem("昨结", null, null, "今结", null, null));
            dishItems.add(new DishItem("剩余", null, null, "单位(股)", null, null));
        } else {// 股票
            dishItems.add(new DishItem("涨停", null, null, "跌停", null, null));
            dishItems.add(new DishItem("外盘", null, null, "内盘", null, null));
            dishItems.add(new DishItem("模净", null, null, "溢价", null, null));
            dishItems.add(new DishItem("委比", null, null, "振幅", null, null));
            dishItems.add(new DishItem("市盈", null, null, "市净", null, null));
            dishItems.add(new DishItem("总市值", null, null, "流通市值", null, null));
            dishItems.add(new DishItem("总股本", null, null, "流通股本", null, null));
        }
    }

    /**
     * 设置买卖模块的ListView
     *
     * @param market 市场
     */
    private void setupList(int market) {
        loadDishItems(market);
        // A new adapter is created on each call and is given this fragment, so it is replaced
        // whenever loadData runs again.
        adapter = new DishAdapter(this, getActivity(), R.layout.ql_item_listview_dish);
        // Removing before adding keeps repeated setupList calls from stacking several copies of
        // the footer. Adding it before setAdapter also meets the rule of older Android versions
        // that footers be added before the adapter is set.
        listView.removeFooterView(footerView);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        // Fills the list with the placeholder rows so the labels show before any quote data.
        adapter.addAll(dishItems);
    }

    /**
     * 行情
     *
     * @param hyInfo 合约信息
     */
    private void requestQuote(HyInfo hyInfo) {
        // getHyInfo returns null when nothing is cached, so callers can pass its result straight
        // through.
        if (hyInfo == null) {
            return;
        }
        // mHqNet lives on the application object, so the handler is set on every request to route
        // the reply to this fragment's dataHelper.
        qlApp.mHqNet.setHandler(dataHelper);// 设置消息接收Handler
        HqRequests.requestQuote(qlApp.mHqNet, hyInfo.market, hyInfo.code);
    }


    /**
     * 更新行情头
     *
     * @param quote 行情数据
     */
    private void updateQuoteView(QuoteInfo quote) {
        // A detached fragment has no activity, so the method returns before any resource lookup or
        // view update.
        if (getActivity() == null || quote == null) {
            return;
        }

        HyInfo hyInfo = getHyInfo();

        // With no cached contract the header falls back to market 1, which means the stock layout
        // and preClose as the reference value.
        byte market = 1;
        if (hyInfo != null) {
            market = hyInfo.market;
        }
        // dec is the price-type value passed as the third argument to formatPrice: preSettle by
        // default and preClose for markets 1 and 2. For example, market 2 uses preClose, while
        // market 18 keeps preSettle.
        int dec = quote.preSettle;
        if (market == 1
                || market == 2) {
            dec = quote.preClose;
        }
        // 最新
        CellValue nowPrice = PriceFormatter.formatPrice(context, quote.lastPrice, dec, quote.priceDecimals, quote.priceDecimals);
        tvNowPrice.setText(nowPrice.text);
        tvNowPrice.setTextColor(nowPrice.color);
        // The listener is set again on each quote, which replaces the previous one and carries the
        // latest formatted price text.
        if (!haveStock) {
            nowPriceLayout.setOnClickListener(new DishStockClickListener(this,nowPrice.text));
        }

        // Only trend -2 and trend 0 change the arrow. Any other value leaves the drawable from the
        // previous quote in place.
        switch (nowPrice.trend) {
            case -2:
                tvNowPrice.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.down, 0, 0, 0);
                break;
            case 0:
                tvNowPrice.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.up, 0, 0, 0);
                break;
            default:
                break;
        }

        // 涨跌
        CellValue zd = PriceFormatter.getValueCell(context, quote.change, quote.priceDecimals, quote.priceDecimals, true);
        tvZd.setText(zd.text);
        tvZd.setTextColor(zd.color);
        // 涨幅
        CellValue zf = PriceFormatter.getValueCell(context, quote.changeRate, 2, 2, true);
        tvZf.setText(zf.text + "%");
        tvZf.setTextColor(zf.color);

        // For non-stock markets only the values change and the name labels keep their layout text.
        // Open interest and total volume are divided by volumeUnit to show counts in those units;
        // for example, 25000 with a unit of 100 shows 250.
        if (market != 1
                && market != 2) {
            tvValue1.setText(NumberFormatter.format(quote.impliedVolatility, 2, 2));
            tvValue2.setText(String.valueOf(quote.openInterest / quote.volumeUnit));
            tvValue2.setTextColor(getResources().getColor(R.color.ql_yellow));
            tvValue3.setText(NumberFormatter.format(quote.theoreticalPrice, quote.priceDecimals, quote.priceDecimals));
            tvValue4.setText(NumberFormatter.format(quote.premium, 2, 2));
            // The sign of premium picks the colour: positive uses the up colour, negative the down
            // colour, and zero the main text colour. premiumRate below follows the same rule.
            if (quote.premium > 0) {
                tvValue4.setTextColor(getResources().getColor(R.color.ql_price_up));
            } else if (quote.premium < 0) {
                tvValue4.setTextColor(getResources().getColor(R.color.ql_price_down));
            } else {
                tvValue4.setTextColor(textMainColor);
            }

            tvValue5.setText(String.valueOf(quote.totalVolume / quote.volumeUnit));
            tvValue5.setTextColor(getResources().getColor(R.color.ql_yellow));

            tvValue6.setText(NumberFormatter.format(quote.premiumRate, 2, 2) + "%");
            if (quote.premiumRate > 0) {
                tvValue6.setTextColor(getResources().getColor(R.color.ql_price_up));
            } else if (quote.premiumRate < 0) {
                tvValue6.setTextColor(getResources().getColor(R.color.ql_price_down));
            } else {
                tvValue6.setTextColor(textMainColor);
            }
        } else {// 股票
            // 总量
            tvName1.setText("总量");
            String totalqty = AmountFormatter.formatVolume(quote.totalVolume, quote.volumeUnit);
            tvValue1.setText(totalqty);
            tvValue1.setTextColor(getResources().getColor(R.color.ql_yellow));
            // 量比
            tvName2.setText("量比");
            tvValue2.setText(NumberFormatter.format(quote.volumeRatio, 4, 4));
            // 最高
            tvName3.setText("最高");
            tvValue3.setText(NumberFormatter.format(quote.high, quote.priceDecimals, quote.priceDecimals));
            CellValue highPrice = PriceFormatter.formatPrice(context, quote.high, dec, quote.priceDecimals, quote.priceDecimals);
            tvValue3.setText(highPrice.text);
            tvValue3.setTextColor(highPrice.color);
            //  金额
            tvName4.setText("金额");
            // The amount is formatted with a fixed unit of 100, not with volumeUnit as the volumes
            // are.
            String total = AmountFormatter.formatVolume(quote.amount, 100);
            tvValue4.setText(total);
            // 换手
            tvName5.setText("换手");
            // A turnoverRate of zero makes the text come from totalVolume and floatShares through
            // formatTurnover. Otherwise the supplied rate is shown with priceDecimals digits plus
            // a percent sign.
            if (quote.turnoverRate == 0) {
                tvValue5.setText(PriceFormatter.formatTurnover(quote.totalVolume, quote.floatShares));
            } else {
                tvValue5.setText(NumberFormatter.format(quote.turnoverRate, quote.priceDecimals, quote.priceDecimals) + "%");
            }
            // 最低
            tvName6.setText("最低");
            CellValue lowPrice = PriceFormatter.formatPrice(context, quote.low, dec, quote.priceDecimals, quote.priceDecimals);
            tvValue6.setText(lowPrice.text);
            tvValue6.setTextColor(lowPrice.color);
        }
    }


    /**
     * 详细信息 - 更新行情数据
     */
    private void updateDetailView(QuoteInfo quoteInfo) {
        // Unlike updateQuoteView, this returns when no contract is cached, so the list keeps its
        // placeholder rows.
        if (getActivity() == null || quoteInfo == null) {
            return;
        }
        HyInfo hyInfo = getHyInfo();
        if (hyInfo == null) {
            return;
        }
        // This uses the same reference choice as updateQuoteView: preSettle, or preClose for
        // markets 1 and 2.
        int decimal = quoteInfo.preSettle;
        boolean isStock = false;
        if (hyInfo.market == 1 || hyInfo.market == 2) {
            isStock = true;
        }
        if (isStock) {
            decimal = quoteInfo.preClose;
        }
        // This is the volume unit handed to formatVolume, so each depth volume is shown in those
        // units.
        short Com1 = quoteInfo.volumeUnit;
        int yellowColor = getResources().getColor(R.color.ql_yellow);
        //买一到买五
        CellValue buyQty1 = new CellValue(AmountFormatter.formatVolume(quoteInfo.buyVolumes[0], Com1), yellowColor);
        CellValue buyQty2 = new CellValue(AmountFormatter.formatVolume(quoteInfo.buyVolumes[1], Com1), yellowColor);
        CellValue buyQty3 = new CellValue(AmountFormatter.formatVolume(quoteInfo.buyVolumes[2], Com1), yellowColor);
        CellValue buyQty4 = new CellValue(AmountFormatter.formatVolume(quoteInfo.buyVolumes[3], Com1), yellowColor);
        CellValue buyQty5 = new CellValue(AmountFormatter.formatVolume(quoteInfo.buyVolumes[4], Com1), yellowColor);
        //卖一到卖五
        CellValue sellQty1 = new CellValue(AmountFormatter.formatVolume(quoteInfo.sellVolumes[0], Com1), yellowColor);
        CellValue sellQty2 = new CellValue(AmountFormatter.formatVolume(quoteInfo.sellVolumes[1], Com1), yellowColor);
        CellValue sellQty3 = new CellValue(AmountFormatter.formatVolume(quoteInfo.sellVolumes[2], Com1), yellowColor);
        CellValue sellQty4 = new CellValue(AmountFormatter.formatVolume(quoteInfo.sellVolumes[3], Com1), yellowColor);
        CellValue sellQty5 = new CellValue(AmountFormatter.formatVolume(quoteInfo.sellVolumes[4], Com1), yellowColor);
        // The list object that setupList created is cleared and refilled in the order
        // loadDishItems uses, so each label keeps its row position.
        dishItems.clear();
        //买一到买五
        CellValue buyPrice1 = PriceFormatter.formatPrice(context, quoteInfo.buyPrices[0], decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
        CellValue buyPrice2 = PriceFormatter.formatPrice(context, quoteInfo.buyPrices[1], decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
        CellValue buyPrice3 = PriceFormatter.formatPrice(context, quoteInfo.buyPrices[2], decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
        CellValue buyPrice4 = PriceFormatter.formatPrice(context, quoteInfo.buyPrices[3], decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
        CellValue buyPrice5 = PriceFormatter.formatPrice(context, quoteInfo.buyPrices[4], decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
        //卖一到卖五
        CellValue sellPrice1 = PriceFormatter.formatPrice(context, quoteInfo.sellPrices[0], decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
        CellValue sellPrice2 = PriceFormatter.formatPrice(context, quoteInfo.sellPrices[1], decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
        CellValue sellPrice3 = PriceFormatter.formatPrice(context, quoteInfo.sellPrices[2], decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
        CellValue sellPrice4 = PriceFormatter.formatPrice(context, quoteInfo.sellPrices[3], decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
        CellValue sellPrice5 = PriceFormatter.formatPrice(context, quoteInfo.sellPrices[4], decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals);

        // The limit-up and limit-down cells are computed once because both branches below show
        // them.
        CellValue zhangting = PriceFormatter.formatPrice(context, quoteInfo.limitUp, decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals);// 涨停
        CellValue dieting = PriceFormatter.formatPrice(context, quoteInfo.limitDown, decimal, quoteInfo.priceDecimals, quoteInfo.priceDecimals);// 跌停

        dishItems.add(new DishItem("买一", buyPrice1, buyQty1, "卖一", sellPrice1, sellQty1));
        dishItems.add(new DishItem("买二", buyPrice2, buyQty2, "卖二", sellPrice2, sellQty2));
        dishItems.add(new DishItem("买三", buyPrice3, buyQty3, "卖三", sellPrice3, sellQty3));
        dishItems.add(new DishItem("买四", buyPrice4, buyQty4, "卖四", sellPrice4, sellQty4));
        dishItems.add(new DishItem("买五", buyPrice5, buyQty5, "卖五", sellPrice5, sellQty5));
        dishItems.add(new DishItem("", null, null, "", null, null));

        if (hyInfo.market == 18
                || hyInfo.market == 19) {

            CellValue neizhijiazhi = PriceFormatter.getValueCell(context, quoteInfo.intrinsicValue, quoteInfo.priceDecimals, quoteInfo.priceDecimals, false);// 内在价值
            CellValue shijianjiazhi = PriceFormatter.getValueCell(context, quoteInfo.timeValue, quoteInfo.priceDecimals, quoteInfo.priceDecimals, false);// 时间价值
            // Leverage and real leverage pass 4 and 3 as the digit arguments, unlike the greeks,
            // which use 4 and 4. Only real leverage and the greeks pass true as the last flag.
            CellValue ganga = PriceFormatter.getValueCell(context, quoteInfo.leverage, 4, 3, false);// 杠杆
            CellValue zhenshiganggan = PriceFormatter.getValueCell(context, quoteInfo.realLeverage, 4, 3, true);// 真实杠杆

            CellValue delta = PriceFormatter.getValueCell(context, quoteInfo.delta, 4, 4, true);// delta
            CellValue GAMA = PriceFormatter.getValueCell(context, quoteInfo.gamma, 4, 4, true);// GAMA
            CellValue VEGA = PriceFormatter.getValueCell(context, quoteInfo.vega, 4, 4, true);// VEGA
            CellValue THETA = PriceFormatter.getValueCell(context, quoteInfo.theta, 4, 4, true);// THETA
            CellValue RHO = PriceFormatter.getValueCell(context, quoteInfo.rho, 4, 4, true);// RHO

            // These rows pass preSettle directly instead of decimal. That gives the same value
            // here, because this branch runs only for markets 18 and 19, where decimal was never
            // switched to preClose.
            CellValue kaipan = PriceFormatter.formatPrice(context, quoteInfo.open, quoteInfo.preSettle, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
            CellValue zhenhgao = PriceFormatter.formatPrice(context, quoteInfo.high, quoteInfo.preSettle, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
            CellValue zuidi = PriceFormatter.formatPrice(context, quoteInfo.low, quoteInfo.preSettle, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
            // The previous settlement is formatted against itself.
            CellValue zuoshou = PriceFormatter.formatPrice(context, quoteInfo.preSettle, quoteInfo.preSettle, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
            CellValue jinshou = PriceFormatter.formatPrice(context, quoteInfo.settlePrice, quoteInfo.preSettle, quoteInfo.priceDecimals, quoteInfo.priceDecimals);
            CellValue shengyudanwei = DateUtils.getRemainDays(context, quoteInfo.expireDate);
            // The unit cell shows volumeUnit followed by the suffix 股; for example, 10000 becomes
            // "10000股".
            CellValue danweigu = new CellValue(quoteInfo.volumeUnit + "股", getResources().getColor(R.color.ql_yellow));

            dishItems.add(new DishItem("内在价值", null, neizhijiazhi, "时间价值", null, shijianjiazhi));
            dishItems.add(new DishItem("杠杆", null, ganga, "真实杠杆", null, zhenshiganggan));
            dishItems.add(new DishItem("DELTA", null, delta, "GAMA", null, GAMA));
            dishItems.add(new DishItem("VEGA", null, VEGA, "THETA", null, THETA));
            dishItems.add(new DishItem("RHO", null, RHO, "开盘", null, kaipan));
            dishItems.add(new DishItem("涨停", null, zhangting, "跌停", null, dieting));
            dishItems.add(new DishItem("最高", null, zhenhgao, "最低", null, zuidi));
            dishItems.add(new DishItem("昨结", null, zuoshou, "今结", null, jinshou));
            dishItems.add(new DishItem("剩余", null, shengyudanwei, "单位(股)", null, danweigu));

        } else {
            // Outer and inner volumes are formatted with volumeUnit, like the depth volumes, and
            // are always coloured yellow.
            String outSide = AmountFormatter.formatVolume(quoteInfo.outerVolume, quoteInfo.volumeUnit);// 外盘
            CellValue waipan = new CellValue(outSide, getResources().getColor(R.color.ql_yellow));
            String InSide = AmountFormatter.formatVolume(quoteInfo.innerVolume, quoteInfo.volumeUnit);// 内盘
            CellValue neipan = new CellValue(InSide, getResources().getColor(R.color.ql_yellow));

            // The 模净 cell is always the fixed text "----". The premium is shown through
            // String.valueOf with no decimal formatting, so 1.5 shows as "1.5".
            CellValue moni = new CellValue("----", textMainColor);// 模拟净值
            CellValue yijia = new CellValue(String.valueOf(quoteInfo.premium), textMainColor);// 溢价

            // The order ratio and amplitude use getRatioCell with two digits, while the
            // price/earnings and price/book ratios use getValueCell with different digit arguments
            // and flags.
            CellValue weibi = PriceFormatter.getRatioCell(context, quoteInfo.orderRatio, 2, 2);// 委比
            CellValue zhenfu = PriceFormatter.getRatioCell(context, quoteInfo.amplitude, 2, 2);// 振幅
            CellValue shiying = PriceFormatter.getValueCell(context, quoteInfo.peRatio, 4, 4, true);// 市盈
            CellValue shijing = PriceFormatter.getValueCell(context, quoteInfo.pbRatio, 4, 2, false);// 市净

            dishItems.add(new DishItem("涨停", null, zhangting, "跌停", null, dieting));
            dishItems.add(new DishItem("外盘", null, waipan, "内盘", null, neipan));
            dishItems.add(new DishItem("模净", null, moni, "溢价", null, yijia));
            dishItems.add(new DishItem("委比", null, weibi, "振幅", null, zhenfu));
            dishItems.add(new DishItem("市盈", null, shiying, "市净", null, shijing));
            // The last two stock rows get no values here and stay as bare labels, matching their
            // placeholder rows.
            dishItems.add(new DishItem("总市值", null, null, "流通市值", null, null));
            dishItems.add(new DishItem("总股本", null, null, "流通股本", null, null));
        }

        // The rebuilt rows reach the list view only through this call.
        adapter.replaceAll(dishItems);
        // The footer text is set only for markets 18 and 19. For other markets it keeps whatever
        // it last held, which is empty from creation.
        if (hyInfo.market == 18
                || hyInfo.market == 19) {
            String state = PriceFormatter.getStatusText(quoteInfo.tradeState);
            String time = PriceFormatter.getStatusDetail(quoteInfo.tradeState);
            footerView.setText("状态:  " + state + "    " + time);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host to be SubMainActivity, whose checkedId and drawerOpen fields
        // decide whether a request is sent.
        SubMainActivity activity = (SubMainActivity) getActivity();
        Logger.info(TAG, "checkId:" + activity.checkedId);
        // A quote is requested only when checkedId is 1, the drawer is closed and the fragment is
        // not hidden.
        if (activity.checkedId == 1 && !activity.drawerOpen && !isHidden()) {
            requestQuote(getHyInfo());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A fragment that is shown again through show/hide gets no onResume, so the quote is
        // requested here.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestQuote(getHyInfo());
        }
    }

    /**
     * Reads the JSON under the key "hyinfo" and parses it with a new Gson on every call, so each
     * caller gets its own HyInfo instance. A null or empty string yields null, and malformed JSON
     * makes Gson throw JsonSyntaxException.
     */
    public HyInfo getHyInfo() {
        String hyInfoStr = qlApp.spUtils.getString("hyinfo");// 获取缓存的合约信息
        if (TextUtils.isEmpty(hyInfoStr)) {
            return null;
        } else {
            return new Gson().fromJson(hyInfoStr, HyInfo.class);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This hint can arrive before the fragment is attached, so a null activity returns early
        // and the request is skipped. The request is sent before the superclass call records the
        // hint.
        if (isVisibleToUser) {
            if (getActivity() == null) {
                return;
            }
            SubMainActivity activity = (SubMainActivity) getActivity();
            Logger.info(TAG, "setUserVisibleHint=checkId:" + activity.checkedId);
            if (activity.checkedId == 1 && !activity.drawerOpen && !isHidden()) {
                requestQuote(getHyInfo());
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
