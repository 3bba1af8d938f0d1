/*
 * Shows the More menu. findViews looks up the title, back button and list and decides whether back
 * is offered. loadData then reads menu labels from the trade config into menuItems and binds them
 * through MoreMenuAdapter with a MoreItemClickListener. loadData uses the views set in findViews,
 * so findViews must run first.
 */
package com.sellalia.main.fragment;

import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;

/**
 *
 * 作用：更多
 *
 */
public class MoreFragment extends BaseFragment {

    private TextView titleView;
    private TextView backButton;
    private ListView listView;
    private TypedListAdapter<String> adapter = null;
    private TradeConfig tradeCfg = null;
    ArrayList<String> menuItems;

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_more;
    }

    @Override
    public void findViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        backButton = (TextView) rootView.findViewById(R.id.tv_back);
        listView = (ListView) rootView.findViewById(R.id.lv_more);
        initFragment();
    }

    private void initFragment() {
        // Back is offered only in open-SDK mode; otherwise it is hidden and gets no listener.
        if (qlApp.getIsOpenSdk()) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new MoreBackClickListener(this));
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        titleView.setText("更多");
        loadMenuItems();
        adapter = new MoreMenuAdapter(this, context, R.layout.ql_item_setting, menuItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MoreItemClickListener(this));
    }

    /**
     * 从交易配置中读取更多菜单列表
     */
    private void loadMenuItems() {
        // The config is fetched once and reused on later loads.
        if (tradeCfg == null) {
            tradeCfg = qlApp.getTradeCfg();
        }
        // A fresh list on each call, so reloading does not append to old items.
        menuItems = new ArrayList<>();
        //通过解析显示更多菜单列表
        String moreMenus  = tradeCfg.getString("login","更多菜单","");
        // An empty setting still yields one entry, because splitting "" gives a single empty
        // string; the length check therefore always passes.
        String[] itemsVal = moreMenus.split("\\|");
        if (itemsVal.length > 0) {
            for (String itemVal : itemsVal) {
                menuItems.add(PriceFormatter.getField(itemVal, 1, ','));
            }
        }
    }

    @Override
    public void onMessage(Message message) {

    }
}
