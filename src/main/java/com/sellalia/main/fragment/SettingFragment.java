/*
 * Shows the system settings list. newInstance stores the arguments Bundle, and findViews locates
 * the views and decides whether a back button is offered. loadData builds items from the trade
 * config, one group title followed by one entry per option. It then binds them with
 * SettingItemAdapter, SettingViewTypeResolver and the shared item click listener.
 */
package com.sellalia.main.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;

/**
 *
 * 作用：系统设置
 *
 */
public class SettingFragment extends BaseFragment {

    private TradeConfig tradeCfg = null;
    private TextView titleView;
    private ListView listView;

    private TypedListAdapter<SettingItem> adapter = null;
    ArrayList<SettingItem> items;

    /**
     * Created once with the fragment and set on the list each time initList runs.
     */
    private AdapterView.OnItemClickListener itemClickListener = new SettingItemClickListener(this);

    public static SettingFragment newInstance(Bundle bundle) {
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_setting;
    }

    @Override
    public void findViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        TextView backView = (TextView) rootView.findViewById(R.id.tv_back);
        // getArguments() must be non-null here, so the fragment should come from newInstance. Back
        // shows when the bundle sets isshowback or in open-SDK mode.
        if (getArguments().getBoolean("isshowback", false) || qlApp.getIsOpenSdk()) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new SettingBackClickListener(this));
        } else {
            backView.setVisibility(View.GONE);
        }
        listView = (ListView) rootView.findViewById(R.id.lv_setting);
    }

    @Override
    public void loadData() {
        titleView.setText("系统设置");
        // initFragment must run before initList, because initList hands items to the adapter.
        initFragment();
        initList();
    }

    @Override
    public void onMessage(Message message) {
    }

    private void initFragment() {
        if (tradeCfg == null) {
            tradeCfg = qlApp.getTradeCfg();
        }
        items = new ArrayList<>();
        String menuTitle = tradeCfg.getString("login", "设置类型", "");
        // The first item is the group title, flagged true and read from 设置类型; the options after it
        // are flagged false.
        items.add(new SettingItem(this, true, menuTitle, ""));
        String menuStr = tradeCfg.getString("login", "行情明细", "");
        // An empty 行情明细 still gives one option with an empty label, because splitting "" yields
        // [""].
        String[] menus = menuStr.split("\\|");
        if (menus.length > 0) {
            for (String menu : menus) {
                items.add(new SettingItem(this, false, "", menu));
            }
        }
    }

    private void initList() {
        //将组名和选项混合到同一数据集中的帮助类
        SettingViewTypeResolver valueProvider = new SettingViewTypeResolver(this);
        adapter = new SettingItemAdapter(this, context, items, valueProvider);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }
}
