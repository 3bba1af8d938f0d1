/*
 * Shows detail rows for the stock stored as JSON under "hyinfo" in qlApp.spUtils and keeps them
 * current from pushed quotes. Becoming visible through resume, the visibility hint or unhiding
 * requests the latest 50 rows; that reply (what 100, arg1 14) is kept in dataList and triggers a
 * quote request. The quote reply (100/10) turns the increment-coded rows into absolute values and
 * builds the adapter. Later pushes (what 101, arg1 10) append a row whenever total volume has
 * changed, with lastTotal and lastCounter held between pushes.
 */
package com.sellalia.hq.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.DetailRequest;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.ListReport;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.bean.TrendItem;
import com.sellalia.common.net.HqRequests;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.utils.Logger;

import java.util.List;

public class DetailFragment extends BaseFragment {

    private static final String TAG = DetailFragment.class.getSimpleName();

    private ListView listView;
    private TextView changeLabel;
    private TextView volumeLabel;
    private TextView natureLabel;

    private TypedListAdapter<TrendItem> adapter;

    /**
     * Rows of the last detail reply; setupAdapter rewrites them in place to absolute values and
     * appendQuote adds pushed rows.
     */
    private List<TrendItem> dataList;

    /**
     * Open interest of the previous quote; together with lastTotal it detects a new trade and its
     * position change.
     */
    public long lastCounter;

    int textColor;
    public long lastTotal = 0;
    boolean isHeaderMode = false;


    public static DetailFragment initFragment() {
        return new DetailFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_detail;
    }

    @Override
    public void findViews() {
        listView = (ListView) rootView.findViewById(R.id.lv_detail);
        changeLabel = (TextView) rootView.findViewById(R.id.tv_xl);
        volumeLabel = (TextView) rootView.findViewById(R.id.tv_cangcha);
        natureLabel = (TextView) rootView.findViewById(R.id.tv_xz);
        textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
    }

    @Override
    public void loadData() {
        HyInfo cachedStock = getCachedStock();
        // Markets 1 and 2 relabel two header columns and hide the nature column.
        isHeaderMode = cachedStock.market == 1 || cachedStock.market == 2;
        if(isHeaderMode){
            changeLabel.setText("涨跌");
            volumeLabel.setText("手数");
            natureLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SubMainActivity smainActivity = (SubMainActivity) getActivity();
        Logger.info(TAG, "checkId:" + smainActivity.checkedId);
        // Requests fresh rows only when the host's checkedId is 0, its drawer is closed and this
        // fragment is not hidden; setUserVisibleHint applies the same test.
        if (smainActivity.checkedId == 0 && !smainActivity.drawerOpen && !isHidden()) {
            requestLatestDetail(getCachedStock());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // With no attached activity the method returns at once, before reaching the super call
            // below.
            if (getActivity() == null){
                return;
            }
            SubMainActivity smainActivity = (SubMainActivity) getActivity();
            Logger.info(TAG, "setUserVisibleHint=checkId:" + smainActivity.checkedId);
            if (smainActivity.checkedId == 0 && !smainActivity.drawerOpen && !isHidden()) {
                requestLatestDetail(getCachedStock());
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onMessage(Message msg) {
        Logger.debug(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case 100:
                // arg1 14 is the detail list reply: its items become dataList and a quote for the
                // same stock is requested next, because setupAdapter needs preClose and volumeUnit
                // from that quote.
                if (msg.arg1 == 14) {
                    if (msg.obj instanceof ListReport) {
                        ListReport listReport = (ListReport) msg.obj;
                        dataList = listReport.items;

                        HyInfo cachedStock = getCachedStock();
                        requestDetail(cachedStock);
                    }
                } else if (msg.arg1 == 10) {
                    setupAdapter((QuoteInfo) msg.obj);
                }
                break;
            // what 101 carries pushed quotes, which only extend a list already built by
            // setupAdapter.
            case 101:
                if (msg.arg1 == 10) {
                    if (msg.obj instanceof QuoteInfo) {
                        QuoteInfo quote = (QuoteInfo) msg.obj;
                        appendQuote(quote);
                    }
                }
                break;
        }
    }

    //查询分时列表
    private void requestDetail(HyInfo cachedStock) {
        byte hyType = cachedStock.market;
        // Points the shared qlApp.mHqNet handler at dataHelper before sending; requestLatestDetail
        // does the same before its request.
        qlApp.mHqNet.setHandler(dataHelper);
        HqRequests.requestQuote(qlApp.mHqNet, hyType, cachedStock.code);
    }

    // 请求最新的分时
    private void requestLatestDetail(HyInfo cachedStock) {
        qlApp.mHqNet.setHandler(dataHelper);
        DetailRequest request = new DetailRequest();
        request.code = cachedStock.code;
        request.market = cachedStock.market;
        // Asks for 50 rows, the same cap appendQuote keeps as pushes arrive.
        request.count = 50;
        HqRequests.requestDetail(qlApp.mHqNet, request);
    }

    private void setupAdapter(QuoteInfo quote) {
        // Without detail rows nothing is built and adapter stays unset, which also makes
        // appendQuote ignore pushes.
        if (this.dataList == null || this.dataList.size() == 0) {
            return;
        }
        // Seeds the push baselines from this quote so the first push is compared against it.
        lastTotal = quote.totalVolume;
        lastCounter = quote.openInterest;

        // 列表中的时间和价格按增量累加还原
        int totalVol = 0;
        int totalAmount = 0;

        // Rows arrive as increments in time and price, and running sums restore them: prices 3500,
        // +2, -1 become 3500, 3502, 3501, and with preClose 3490 the changes are 10, 12, 11.
        for (TrendItem data : dataList) {
            totalVol += data.time;
            totalAmount += data.price;
            data.time = totalVol;
            data.price = totalAmount;
            data.change = totalAmount - quote.preClose;
            // Hands are raw volume divided by the quote's volumeUnit; volume 500 with unit 100
            // gives 5.
            data.hands = data.volume / quote.volumeUnit.shortValue();
        }

        adapter = new DetailListAdapter(this, context, R.layout.ql_item_listview_qq_detail, dataList, quote);

        listView.setAdapter(adapter);
        try {
            // Selects the last, newest row; any exception raised here is ignored.
            listView.setSelection(dataList.size() - 1);
        } catch (Exception e) {
        }
    }

    private void appendQuote(QuoteInfo quote) {
        if (this.dataList == null || this.dataList.size() == 0 || adapter == null) {
            return;
        }
        Logger.debug(TAG, "价格：" + quote.lastPrice + "现量：" + quote.nowVolume + "性质：" + (int) quote.nature
                + "内外盘标志：" + (int) quote.inOutFlag + "时间：" + quote.date + quote.time + "总量：" + quote.totalVolume);

        // A push with unchanged totalVolume adds no row, but the baselines at the end are still
        // updated.
        if ((quote.totalVolume - lastTotal) != 0) {// 说明有新的分时成交数据
            Logger.debug(TAG, "移除第一条,当前推送数据加入到最后");
            // Drops the oldest row first, so the list never grows past 50 entries.
            if (dataList.size() >= 50) {
                dataList.remove(0); //最多保留50条数据
            }
            TrendItem item = new TrendItem();
            item.price = quote.lastPrice;
            item.volume = quote.nowVolume;
            item.time = quote.time;
            // Position change is the open interest difference since the previous quote, e.g. 5012
            // after 5000 gives 12.
            item.positionChange = (int) (quote.openInterest - lastCounter);
            item.nature = quote.nature;
            item.direction = quote.inOutFlag;
            item.change = quote.change;
            item.hands = quote.nowVolume / quote.volumeUnit.shortValue();
            item.fullTime = true;// 新加进来的数据

            dataList.add(item);
            adapter.replaceAll(dataList);//刷新
        }
        lastTotal = quote.totalVolume;
        lastCounter = quote.openInterest;
    }

    public HyInfo getCachedStock() {
        String jsonStr = qlApp.spUtils.getString("hyinfo");
        // Returns null when nothing is stored under "hyinfo"; otherwise a new HyInfo is parsed on
        // every call.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, HyInfo.class);
    }

    /**
     * Maps nature codes 0 to 11 to labels; 5 and 9 share the same label, and any other value keeps
     * the default 未知.
     */
    String getTypeName(byte type) {
        String typeName = "未知";
        switch (type) {
            case 0:
                typeName = "未知";
                break;
            case 1:
                typeName = "多换";
                break;
            case 2:
                typeName = "多开";
                break;
            case 3:
                typeName = "多平";
                break;
            case 4:
                typeName = "换手";
                break;
            case 5:
                typeName = "开仓";
                break;
            case 6:
                typeName = "空换";
                break;
            case 7:
                typeName = "空开";
                break;
            case 8:
                typeName = "空平";
                break;
            case 9:
                typeName = "开仓";
                break;
            case 10:
                typeName = "双开";
                break;
            case 11:
                typeName = "双平";
                break;
        }
        return typeName;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike onResume, this path does not check checkedId or the drawer state before
        // requesting.
        if (!hidden) { //每次显示时，显示最新数据
            requestLatestDetail(getCachedStock());
        }
    }
}
