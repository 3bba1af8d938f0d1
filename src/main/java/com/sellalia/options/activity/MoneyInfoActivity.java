/*
 * Shows the option account's funds as a list of label and value pairs, trying two server queries
 * in turn. loadData sends the [146,254] query first, and parseBankFundData reads up to three label
 * and value column pairs per row. requestFunds falls back to the [146,217] query listed under the
 * opt_银衍资金表 config section in these cases: that reply is empty, yields no items, or has an
 * unlabelled first item, or message code 102 arrives for 254. The fallback reply goes through
 * parseFundData, which shows each configured column present in the rows.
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
import com.sellalia.common.net.RecordTable;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.List;

public class MoneyInfoActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = MoneyInfoActivity.class.getSimpleName();

    private TextView backView; // 返回按钮
    private TextView titleView; // title名

    private ListView listView;
    private TypedListAdapter<MoneyInfo> adapter;
    private TradeConfig tradeCfg = null;

    private List<MoneyInfo> detailList = new ArrayList<MoneyInfo>();

    /**
     * Maps column key to label for the fallback query and is refilled by loadFieldConfig on each
     * [146,217] reply. Ascending key order sets the display order.
     */
    private SparseArray<String> fieldNames = new SparseArray<String>();// <FieldKey, filedName>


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
        titleView.setText("资金信息");
        adapter = new MoneyInfoAdapter(this, context, R.layout.ql_item_money_info);
        listView.setAdapter(adapter);
        // The first request is always [146,254]. The [146,217] query is only sent from the
        // fallback paths.
        requestQqFunds();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // The caller receives result code 578 only when this back button is used. No other
                // path in this class sets a result.
                setResult(578);
                finish();
                break;
        }
    }

    @Override
    protected void findViews() {
        backView.setOnClickListener(this);
    }

    @Override
    protected void setupWindow() {

    }

    private void requestFunds() {
        if (tradeCfg == null) {
            tradeCfg = qlApp.getTradeCfg();
        }
        int num = tradeCfg.getInt("opt_银衍资金表", "funcnum", 0);
        // Walks func1..funcN of the section, and every entry whose fields 1 and 2 are 146 and 217
        // sends one [146,217] request. Two matching entries therefore send it twice. A funcnum of
        // 0 or none sends nothing, and the list stays as it was.
        for (int i = 0; i < num; i++) {
            String key = "func" + (i + 1);
            String sendKey = tradeCfg.getString("opt_银衍资金表", key, "");
            int mianType = PriceFormatter.getIntField(sendKey, 1, ',');
            int childType = PriceFormatter.getIntField(sendKey, 2, ',');
            Logger.debug(TAG, "mainType:" + mianType + " childType:" + childType);
            if (mianType == 146 && childType == 217) {//获取个股期权资金[146,217]
                requestQqOptionFunds();
            }
        }
    }

    /**
     * 获取个股期权资金[146,254]
     */
    private void requestQqFunds() {
        Logger.debug(TAG, "个股期权资金查询[146,254]");
        qlApp.mTradeqqNet.setHandler(dataHelper);
        AccountRequest bean = new AccountRequest();
        bean.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        bean.password = qlApp.qqAccountInfo.basicInfo.password;
        qlApp.mTradeqqNet.queryAccountOption(bean);
    }

    /**
     * 个股期权资金查询[146,217]
     */
    private void requestQqOptionFunds() {
        Logger.debug(TAG, "个股期权资金查询[146,217]");
        // The handler is pointed at dataHelper before each send so that the reply reaches this
        // screen's onMessage.
        qlApp.mTradeqqNet.setHandler(dataHelper);
        AccountRequest bean = new AccountRequest();
        bean.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        bean.password = qlApp.qqAccountInfo.basicInfo.password;
        qlApp.mTradeqqNet.queryAccount(bean);
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case 100:// 数据刷新
                // arg1 tells which query replied. 254 goes to the column-pair parser and 217 to
                // the config-driven parser, while any other value is ignored.
                if (msg.arg1 == 254) {
                    if (msg.obj instanceof RecordTable) {
                        parseBankFundData((RecordTable) msg.obj);
                    }
                } else if (msg.arg1 == 217) {
                    if (msg.obj instanceof RecordTable) {
                        parseFundData((RecordTable) msg.obj);
                    }
                }
                break;
            case 102:
                // Code 102 for the 254 query also switches to the fallback request.
                if (msg.arg1 == 254) {
                    requestFunds();
                }
                break;
            default:
                break;
        }
    }

    private void parseFundData(RecordTable tempTable) {
        // The config is reread on every [146,217] reply, so fieldNames always matches the current
        // trade config.
        loadFieldConfig();
        detailList.clear();
        MoneyInfo detailItem = null;

        tempTable.seekFirst();
        int num = tempTable.getRowCount();
        Logger.debug(TAG, "[146,217]--->num:" + num);

        int filedNum = fieldNames.size();
        Logger.debug(TAG, "[146,217]--->filedNum:" + filedNum);
        // Makes one item per non-empty configured column per row. Example: 1 row with 4 keys, 1 of
        // them empty, gives 3 items.
        for (int i = 0; i < num; i++) {
            tempTable.seekRow(i);

            for (int j = 0; j < filedNum; j++) {
                int fieldKey = fieldNames.keyAt(j);
                String value = tempTable.getString(fieldKey);

                if (TextUtils.isEmpty(value)) {// 值为空，表示无此项内容
                    continue;
                }
                detailItem = new MoneyInfo(this);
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

        int fieldNum = tradeCfg.getInt("opt_银衍资金表", "cn", 0); // 获取参数名称的个数

        String fieldName = "";
        int fieldKey = 0; // 字段名对应key
        String fieldConfig = ""; // 字段名配置信息

        fieldNames.clear();
        for (int i = 0; i < fieldNum; i++) {
            String key = "c" + (i + 1);
            fieldConfig = tradeCfg.getString("opt_银衍资金表", key, "");
            fieldName = PriceFormatter.getField(fieldConfig, 1, ','); // 获取字段名
            fieldKey = PriceFormatter.getIntField(PriceFormatter.getField(fieldConfig, 3, ','), 1, ':');
            Logger.debug(TAG, "filedName:" + fieldName + " filedKey:" + fieldKey);
            fieldNames.put(fieldKey, fieldName);
        }
    }

    private void parseBankFundData(RecordTable tempTable) {


        tempTable.seekFirst();
        int num = tempTable.getRowCount();
        Logger.debug(TAG, "[146,254]--->num:" + num);
        // 无数据时改为按配置查询[146,217]
        if (num == 0) {
            requestFunds();
            return;
        }
        detailList.clear();
        // Columns 20 to 25 hold three label and value pairs in each row, and a pair is kept when
        // either half is non-empty. Example: a row with only columns 20 and 21 set gives one item,
        // so two such rows give two.
        for (int i = 0; i < num; i++) {
            tempTable.seekRow(i);
            MoneyInfo info = new MoneyInfo(this);
            MoneyInfo info2 = new MoneyInfo(this);
            MoneyInfo info3 = new MoneyInfo(this);
            info.label = tempTable.getString(20);// 资金说明1
            info.value = tempTable.getString(21);
            info2.label = tempTable.getString(22);// 资金说明2
            info2.value = tempTable.getString(23);
            info3.label = tempTable.getString(24);// 资金说明3
            info3.value = tempTable.getString(25);

            Logger.info("desc:" + info.label + "value:" + info.value);
            Logger.info("desc2:" + info2.label + "value:" + info2.value);
            Logger.info("desc3:" + info3.label + "value:" + info3.value);

            if (!TextUtils.isEmpty(info.label) || !TextUtils.isEmpty(info.value)) {
                detailList.add(info);
            }

            if (!TextUtils.isEmpty(info2.label) || !TextUtils.isEmpty(info2.value)) {
                detailList.add(info2);
            }
            if (!TextUtils.isEmpty(info3.label) || !TextUtils.isEmpty(info3.value)) {
                detailList.add(info3);
            }
        }

        if (detailList.size() == 0) {
            requestFunds();
        } else {

            MoneyInfo moneyInfo = detailList.get(0);
            // Only the first item's label is checked. If it is empty, the whole parsed list is
            // dropped in favour of the fallback query, even when later items have labels.
            if (null == moneyInfo || TextUtils.isEmpty(moneyInfo.label)) {
                requestFunds();
            } else {
                adapter.replaceAll(detailList);
            }
        }
    }
}
