/*
 * Shows the stock query menu read from the trade configuration. loadData first calls loadCodes,
 * which reads the count cn and entries c1 to cn from the section tra_股票查询菜单 and splits each
 * comma-separated entry into a code and a name. populateList then builds one StockQueryParam per
 * code for QueryItemAdapter. Item taps go to StockQueryItemClickListener, which is created with
 * the activity when its field is initialised.
 */
package com.sellalia.stock.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;

/**
 * @description: 查询子界面
 */

public class StockQueryActivity extends BaseActivity {
    private ListView listView;
    private TradeConfig tradeCfg;
    /**
     * Filled in parallel by loadCodes, so index i of both lists comes from entry c(i+1).
     */
    ArrayList<String> codes;
    ArrayList<String> names;
    private AdapterView.OnItemClickListener itemClickListener = new StockQueryItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_options_query);
    }

    @Override
    protected void initListeners() {
        ((TextView)findViewById(R.id.tv_title)).setText("查询");
        listView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.tv_back).setOnClickListener(new QueryBackClickListener(this));
    }

    @Override
    protected void loadData() {
        loadCodes();
        populateList();
    }

    @Override
    protected void findViews() {
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void onMessage(Message msg) {

    }


    private void populateList() {
        // With no entries, for example when cn is missing and defaults to 0, the list gets no
        // adapter and stays empty.
        if (codes.size() < 1) {
            return;
        }

        ArrayList<StockQueryParam> pms = new ArrayList<StockQueryParam>();
        // The loop iterates codes, so each row's parameter is built from the code field; names is
        // not used here.
        for (String name : codes) {
            StockQueryParam pm = new StockQueryParam(this, false, name);
            pms.add(pm);
        }

        QueryItemAdapter adapter = new QueryItemAdapter(this, this, R.layout.ql_item_opquery_content_black, pms);
        listView.setAdapter(adapter);
    }

    private void loadCodes() {
        // Fetched from qlApp once and kept for later calls.
        if (tradeCfg == null) {
            tradeCfg = qlApp.getTradeCfg();
        }
        codes = new ArrayList<String>();
        names = new ArrayList<String>();
        String section = "tra_股票查询菜单";
        int count = tradeCfg.getInt(section, "cn", 0);
        for (int i = 0; i < count; i++) {
            // Keys are 1-based: i = 0 reads c1 and i = 2 reads c3.
            int no = i + 1;
            String key = "c" + no;
            String val = tradeCfg.getString(section, key, "");
            // Takes fields 1 and 3 of the comma-separated value, as PriceFormatter.getField
            // numbers them.
            String code = PriceFormatter.getField(val, 1, ',');
            String name = PriceFormatter.getField(val, 3, ',');

            codes.add(code);
            names.add(name);
        }
    }
}
