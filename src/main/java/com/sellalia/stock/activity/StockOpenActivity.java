/*
 * Shows stock holdings. A ViewPager holds three account-fund pages built from intent extras, with
 * one dot per page, above a list of positions fetched from the trading connection. getRequestBean
 * sends the holdings query, and the reply comes back through onMessage. onMessage turns
 * RecordTable rows into AccountFundInfo, stores them in qlApp.lstStock and hands them to
 * showPositions, which builds PositionInfo rows for StockPositionAdapter. positions and
 * selectedIndex are shared with that adapter and the row listeners, and the query is sent again on
 * resume and after a reconnect event while logged in.
 */
package com.sellalia.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.app.AppEvent;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.AccountFundInfo;
import com.sellalia.common.bean.HoldingQueryBean;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.common.net.RecordTable;
import com.sellalia.stock.fragment.StockHkFragment;
import com.sellalia.stock.fragment.StockRmbFragment;
import com.sellalia.stock.fragment.StockUsFragment;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 股票未平仓
 */

public class StockOpenActivity extends BaseActivity {
    /**
     * Start row of the holdings query. Nothing in this class changes it, so each request asks for
     * rows from 0.
     */
    private static int pageIndex = 0;

    private ListView listView;
    private ViewPager viewPager;
    private ViewGroup dotContainer;
    private ImageView dotView;

    /**
     * Package-visible state that OpenPageChangeListener, PositionSelectListener and
     * StockPositionAdapter read and write.
     */
    ImageView[] dotViews;
    List<Fragment> fragments;
    List<PositionInfo> positions = new ArrayList<PositionInfo>();
    TypedListAdapter<PositionInfo> positionAdapter;
    /**
     * Index into positions of the selected row, or -1 for none. It is reset before each requery
     * because showPositions builds fresh, unselected PositionInfo objects.
     */
    int selectedIndex = -1;
    private AccountFundInfo rmbStock;
    private AccountFundInfo usStock;
    private AccountFundInfo hkStock;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_stock_open);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.tv_back).setOnClickListener(new OpenBackClickListener(this));
        ((TextView)findViewById(R.id.tv_title)).setText("股票持仓");
        listView = (ListView) findViewById(R.id.lv_stock_grid);
        viewPager = (ViewPager) findViewById(R.id.myPager);
        dotContainer = (ViewGroup) findViewById(R.id.viewGroup);
    }

    @Override
    protected void loadData() {
        // Sent before the pages are built; the reply arrives later in onMessage. The three extras
        // that setupWindow reads must already be in place for the fragments.
        getRequestBean();
        fragments = new ArrayList<Fragment>();
        StockRmbFragment stockRmbFragment = StockRmbFragment.newInstance(rmbStock);
        StockUsFragment stockUsdFragment = StockUsFragment.newInstance(usStock);
        StockHkFragment stockHkFragment = StockHkFragment.newInstance(hkStock);
        // List order is page order, and dotViews is sized from this list, so dot i stands for page
        // i.
        fragments.add(stockRmbFragment);
        fragments.add(stockUsdFragment);
        fragments.add(stockHkFragment);
        // 下面负责控制底部圆点的变换
        dotViews = new ImageView[fragments.size()];
        for (int i = 0; i < dotViews.length; i++) {
            // 单个小高度、宽度
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            // 小圆点之间的间距
            params.setMargins(0, 0, 15, 0);
            dotView = new ImageView(StockOpenActivity.this);
            dotView.setLayoutParams(params);
            dotViews[i] = dotView;
            if (i == 0) {
                dotViews[i].setBackgroundResource(R.mipmap.label_circle_select);//默认第一页为选中状态
            } else {
                dotViews[i].setBackgroundResource(R.mipmap.label_circle_normal);
            }
            dotContainer.addView(dotViews[i]);
        }
        viewPager.setAdapter(new StockPagerAdapter(this, fragments, getSupportFragmentManager()));
        // OpenPageChangeListener moves the highlight among the dots created above.
        viewPager.setOnPageChangeListener(new OpenPageChangeListener(this));
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setupWindow() {
        Intent intent = getIntent();
        // A missing extra gives null, which is passed on to the matching fragment's newInstance.
        rmbStock = (AccountFundInfo) intent.getSerializableExtra("TradeStock_Stock");
        usStock = (AccountFundInfo) intent.getSerializableExtra("TradeStock_Stock_US");
        hkStock = (AccountFundInfo) intent.getSerializableExtra("TradeStock_Stock_HK");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requeries only while logged in. selectedIndex is reset first because the reply rebuilds
        // every row unselected.
        if (qlApp.isGpLogin) {
            selectedIndex = -1;
            getRequestBean();
        }
    }

    @Override
    protected void onMessage(Message msg) {
        Logger.info("StockOpenActivity", "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            // -100 carries error text for a dialog, and 100 is a reply whose arg1 names the
            // request. 102 shows a dialog only when obj is a String.
            case -100:
                showMessageDialog((String) msg.obj);
                break;
            case 100:
                // Only a 100 reply dismisses the loading dialog that getRequestBean shows.
                dismissLoadingDialog();
                switch (msg.arg1) {
                    case 10:// 10:持仓查询
                        if (msg.obj instanceof RecordTable) {
                            RecordTable rt = (RecordTable) msg.obj;
                            if (rt != null) {
                                // Each row is read at fixed column indices into one
                                // AccountFundInfo, so a change in the reply's column layout means
                                // changing these indices.
                                int nPos = rt.getRowCount();
                                List<AccountFundInfo> mStocks = new ArrayList<>();
                                for (int i = 0; i < nPos; i++) {
                                    AccountFundInfo stockItem = new AccountFundInfo();
                                    rt.seekRow(i);
                                    stockItem.fundAccount = rt.getString(1);
                                    stockItem.stockCode = rt.getString(9);
                                    stockItem.availableQty = rt.getInt(37);
                                    stockItem.costPrice = rt.getString(24);
                                    stockItem.stockName = rt.getString(23);
                                    stockItem.market = rt.getInt(7);
                                    stockItem.marketCode = rt.getString(8);
                                    stockItem.floatProfit = rt.getString(25);
                                    stockItem.markProfit = rt.getString(26);
                                    stockItem.marketValue = rt.getString(39);
                                    stockItem.profitCostPrice = rt.getString(34);
                                    stockItem.holdQty = rt.getInt(22);

                                    mStocks.add(stockItem);
                                }
                                // Replaces the app-wide list even when there are zero rows, which
                                // is what lets an empty reply clear the screen.
                                qlApp.lstStock = mStocks;
                            }
                            // An empty result clears the list on screen.
                            if (qlApp.lstStock != null) {
                                showPositions(qlApp.lstStock);
                            }
                        }
                        break;
                }
                break;
            case 102:
                if (msg.obj instanceof String) {
                    showMessageDialog((String) msg.obj);
                }
                break;
        }
    }

    private void getRequestBean() {
        Logger.info("StockOpenActivity", "[146,10] 查询股票持仓");
        showLoading("请求数据,请稍后...");
        // Points the connection's replies at this activity's dataHelper before sending, so the
        // answer reaches onMessage here.
        qlApp.mTradegpNet.setHandler(dataHelper);
        HoldingQueryBean bean = new HoldingQueryBean();
        // Reads the logged-in account from qlApp.gpAccountInfo, so this must only run after a
        // stock account login.
        bean.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
        bean.password = qlApp.gpAccountInfo.basicInfo.password;
        bean.queryType = 0;
        bean.start = pageIndex;
        // Asks for up to 50 rows starting at pageIndex; rows beyond that are not requested here.
        bean.count = 50;
        qlApp.mTradegpNet.sendSubtype10(bean);
    }

    /**
     * Rebuilds positions from the holdings and installs a new StockPositionAdapter over them. name
     * takes the stock code, code takes the market code, and type takes the mark profit, whose sign
     * sets the row color.
     */
    public void showPositions(List<AccountFundInfo> tstocks) {
        positions.clear();
        for (int i = 0; i < tstocks.size(); i++) {
            PositionInfo pos = new PositionInfo();
            pos.name1 = tstocks.get(i).floatProfit;
            pos.name = tstocks.get(i).stockCode;
            pos.type = tstocks.get(i).markProfit;
            pos.type1 = tstocks.get(i).marketValue;
            pos.usable = tstocks.get(i).availableQty;
            pos.usable1 = tstocks.get(i).holdQty;
            pos.floatProfit1 = tstocks.get(i).costPrice;
            pos.floatProfit = tstocks.get(i).profitCostPrice;
            pos.code = tstocks.get(i).marketCode;
            pos.market = tstocks.get(i).market;
            positions.add(pos);
        }
        // A new adapter is made on each call; PositionSelectListener later refreshes it through
        // replaceAll.
        positionAdapter = new StockPositionAdapter(this, this, R.layout.ql_item_listview_stock_position_content, positions);
        listView.setAdapter(positionAdapter);
    }

    /**
     * Sets one text color on all eight value views of a row. StockPositionAdapter uses it for
     * selected, unselected and collapsed rows.
     */
    void updateRowColors(AdapterViewHolder holder, int color) {
        holder.setTextColor(com.qianlong.dongxing.R.id.tv_name, color);
        holder.setTextColor(R.id.tv_name1, color);
        holder.setTextColor(R.id.tv_use, color);
        holder.setTextColor(R.id.tv_use1, color);
        holder.setTextColor(R.id.tv_fdyk, color);
        holder.setTextColor(R.id.tv_fdyk1, color);
        holder.setTextColor(R.id.tv_type, color);
        holder.setTextColor(R.id.tv_type1, color);
    }

    @Override
    public void onEvent(AppEvent event) {
        super.onEvent(event);
        // Type 3 with the data DisconnectGPSucceed is the only event handled here; other events go
        // only to the base class.
        if (event.getType() == 3 && event.getData() instanceof String && TextUtils.equals("DisconnectGPSucceed", (String) event.getData())) {
            // Requeries only when logged in and currently resumed, so a hidden screen does not
            // send the request.
            if (qlApp.isGpLogin && isResumed) {
                selectedIndex = -1;
                getRequestBean();
            }
        }
    }


}
