/*
 * Builds a query menu from the trade config section "opt_期权查询菜单" and shows its names as list rows.
 * loadData first collects every entry's name and code, then builds one row per name. Clicks are
 * handled by OptionsQueryItemClickListener.
 */
package com.sellalia.options.activity;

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
 * Class Desc：期权功能之期权查询
 */
public class OptionsQueryActivity extends BaseActivity {

    /**
     * Parallel lists: index n in both belongs to menu entry c(n+1).
     */
    ArrayList<String> names;
    ArrayList<String> codes;

    private ListView listView;

    private TradeConfig tradeConfig;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_options_query);
    }

    @Override
    protected void initListeners() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("查询");

        listView = (ListView) findViewById(R.id.listview);

        findViewById(R.id.tv_back).setOnClickListener(new OptionsQueryFinishClickListener(this));
    }

    @Override
    protected void findViews() {
        // listView is assigned in initListeners, which must run before this.
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    protected void loadData() {
        // loadMenuConfig must run first, because showMenuList reads the names it builds.
        loadMenuConfig();
        showMenuList();
    }


    private void loadMenuConfig() {
        // A config that is already loaded is reused.
        if (tradeConfig == null)
            tradeConfig = qlApp.getTradeCfg();
        names = new ArrayList<>();
        codes = new ArrayList<>();
        int columnCount = tradeConfig.getInt("opt_期权查询菜单", "cn", 0);
        for (int m = 0; m < columnCount; m++) {
            String key = "c" + (m + 1);
            String entry = tradeConfig.getString("opt_期权查询菜单", key, "");
            // Field 1 of the entry is the name shown, and field 3 is kept as its code.
            String name = PriceFormatter.getField(entry, 1, ',');
            String code = PriceFormatter.getField(entry, 3, ',');
            names.add(name);
            codes.add(code);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new OptionsQueryItemClickListener(this);

    /** 获取list数据列表 */
    private void showMenuList() {

        // With an empty menu no adapter is set, and the list stays blank.
        if (names.size() >= 1) {
            ArrayList<OptionsQueryItem> beanList = new ArrayList<>();

            for (String name : names) {
                OptionsQueryItem item = new OptionsQueryItem(this, false, name);
                beanList.add(item);
            }
            OptionsQueryAdapter adapter = new OptionsQueryAdapter(this, this,
                    R.layout.ql_item_opquery_content_black, beanList);
            listView.setAdapter(adapter);

        }

    }
}
