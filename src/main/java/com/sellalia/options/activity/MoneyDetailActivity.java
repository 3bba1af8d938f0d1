/*
 * Shows a list of label and value pairs for one funds query chosen by the caller. setupWindow
 * reads the query_type section name and the is_stock flag from the Intent. loadData loads that
 * section's field list and request codes from the trade config, then sends either the stock or the
 * option funds request. The reply arrives in onMessage, and parseFundData turns every non-empty
 * configured column of every row into one list item. fieldNames and childType are shared state
 * filled by loadFieldConfig, so it must run before any request is sent.
 */
package com.sellalia.options.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.AccountRequest;
import com.sellalia.common.bean.GpTransferQueryBean;
import com.sellalia.common.net.RecordTable;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金信息详情，显示的字段取自交易配置中 query_type 指定的段
 */
public class MoneyDetailActivity extends BaseActivity implements View.OnClickListener{

    private final static String TAG = MoneyDetailActivity.class.getSimpleName();

    private TextView backView;		//返回按钮
    private TextView titleView;		//title名

    private ListView listView;
    private TypedListAdapter<MoneyDetailItem> adapter;
    private TradeConfig tradeCfg = null;

    private List<MoneyDetailItem> detailList = new ArrayList<MoneyDetailItem>();

    /**
     * Maps column key to display label and is filled by loadFieldConfig. SparseArray keeps keys in
     * ascending order, so the list follows key order rather than the c1, c2 order of the config. A
     * repeated key keeps only the last label.
     */
    private SparseArray<String> fieldNames = new SparseArray<String>();//<FieldKey, filedName>

    private String queryType;
    /**
     * mainType and childType come from fields 1 and 2 of the section's func1 entry. childType is
     * what onMessage compares with each reply's arg1.
     */
    private int mainType = 0;
    private int childType = 0;
    private boolean isStock = false;

    int textMainColor;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_money_info);
    }

    @Override
    protected void initListeners() {
        listView = (ListView) findViewById(R.id.lv_money_info);
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (TextView) findViewById(R.id.tv_back);

        textMainColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
    }

    @Override
    protected void loadData() {
        titleView.setText("资金信息详情");
        adapter = new MoneyDetailAdapter(this, context, R.layout.ql_item_money_info);
        listView.setAdapter(adapter);
        // Must run before the query is sent, because it sets childType, which decides whether a
        // reply is shown.
        loadFieldConfig();
        if (isStock) {
            queryStockFunds();
        } else {
            queryOptionFunds();
        }
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.tv_back:
               finish();
               break;
       }
    }

    @Override
    protected void findViews() {
        // backView is looked up in initListeners, so that method must run before this one or the
        // call fails on null.
        backView.setOnClickListener(this);
    }

    @Override
    protected void setupWindow() {
        if (getIntent() != null) {
            // queryType names the trade config section that loadFieldConfig reads. is_stock
            // defaults to false, so a missing extra sends the option funds query.
            queryType = getIntent().getStringExtra("query_type");
            isStock = getIntent().getBooleanExtra("is_stock", false);
        }
    }

    /**
     * 个股期权资金查询[146,217]
     */
    private void queryOptionFunds() {
        Logger.debug(TAG, "个股期权资金查询[146,217]");
        showLoading("请求数据,请稍后...");
        // The handler is set before the request goes out so that the reply is handled by this
        // screen.
        qlApp.mTradeqqNet.setHandler(dataHelper);
        AccountRequest bean = new AccountRequest();
        bean.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        bean.password = qlApp.qqAccountInfo.basicInfo.password;
        qlApp.mTradeqqNet.queryAccount(bean);
    }

    public void queryStockFunds() {
        showLoading("请求数据,请稍后...");
        qlApp.mTradegpNet.setHandler(dataHelper);
        GpTransferQueryBean bean = new GpTransferQueryBean();
        bean.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
        bean.password = qlApp.gpAccountInfo.basicInfo.password;
        // The stock path uses the gp channel and gp account info, and calls sendSubtype2 with 0
        // instead of queryAccount.
        qlApp.mTradegpNet.sendSubtype2(bean, 0);
        Logger.info(TAG,"send_146_2bean.zjzh:" + bean.fundAccount);
    }

    @Override
    protected void onMessage(Message msg) {
        // The loading dialog is dismissed for any message, including ones that are then ignored.
        dismissLoadingDialog();
        switch (msg.what) {
            case 100://数据刷新
                // Only code 100 whose arg1 equals the configured childType and whose payload is a
                // RecordTable is shown. Any other reply leaves the list as it was.
                if (msg.arg1 == childType && msg.obj instanceof RecordTable) {
                    parseFundData((RecordTable) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    private void parseFundData(RecordTable tempTable) {
        // The list is rebuilt from scratch on each reply, so a repeated reply does not append
        // duplicates.
        detailList.clear();
        MoneyDetailItem detailItem = null;

        tempTable.seekFirst();
        int num = tempTable.getRowCount();
        Logger.debug(TAG, "[146,217]--->num:" + num);

        int filedNum = fieldNames.size();
        Logger.debug(TAG, "[146,217]--->filedNum:" + filedNum);
        // Each row adds one item per configured column that has a value. Example: 2 rows and 3
        // configured keys, with one empty value in the second row, give 3 + 2 = 5 items.
        for (int i = 0; i < num; i++) {
            tempTable.seekRow(i);

            for (int j = 0; j < filedNum; j++) {
                int fieldKey = fieldNames.keyAt(j);
                String value = tempTable.getString(fieldKey);

                if (TextUtils.isEmpty(value)) {//值为空，表示无此项内容
                    continue;
                }
                detailItem = new MoneyDetailItem(this);
                detailItem.value = value;
                detailItem.label = fieldNames.get(fieldKey);
                Logger.debug(TAG, "key:" + fieldKey + " value:" + detailItem.value + " desc:" + detailItem.label);
                detailList.add(detailItem);
            }
        }
        adapter.replaceAll(detailList);
    }

    private void loadFieldConfig() {
        if (tradeCfg == null) {
            tradeCfg = qlApp.getTradeCfg();
        }

        // cn gives how many c1..cn entries the section holds. It defaults to 0 when absent, which
        // leaves fieldNames empty and the list blank.
        int fieldNum = tradeCfg.getInt(queryType, "cn", 0);	//获取参数名称的个数

        String fieldName = "";
        int fieldKey = 0;	//字段名对应key
        String fieldConfig = "";	//字段名配置信息

        //解析发送区与字段对应的内容
        String sendKey = tradeCfg.getString(queryType, "func1", "");
        Logger.debug(TAG, "sendKey:" + sendKey);
        mainType = PriceFormatter.getIntField(sendKey, 1, ',');
        childType = PriceFormatter.getIntField(sendKey, 2, ',');
        Logger.debug(TAG, "mianType:" + mainType + " childType:"+childType);

        fieldNames.clear();
        for (int i = 0; i < fieldNum; i++) {
            String key = "c"+(i + 1);
            fieldConfig = tradeCfg.getString(queryType, key, "");
            fieldName = PriceFormatter.getField(fieldConfig, 1, ',');	//获取字段名
            // Each cN entry is split on commas. Field 1 is the label, and field 3, split again on
            // colons, gives the column key in its field 1.
            fieldKey = PriceFormatter.getIntField(PriceFormatter.getField(fieldConfig, 3, ','), 1, ':');
            Logger.debug(TAG, "filedName:" + fieldName + " filedKey:" + fieldKey);
            fieldNames.put( fieldKey, fieldName);
        }
    }
}
