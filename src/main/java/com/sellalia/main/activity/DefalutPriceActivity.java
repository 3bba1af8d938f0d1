/*
 * Offers the two default order-price choices as a list. loadData appends the two labels and passes
 * them to DefaultPriceAdapter. findViews attaches the back handler and the item click listener,
 * and selection itself is handled by DefaultPriceItemClickListener, which is built with this
 * activity.
 */
package com.sellalia.main.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DefalutPriceActivity extends BaseActivity implements View.OnClickListener{
    private TextView titleView,backView;
    private ListView listView;
    List<String> items = new ArrayList<>();

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_default_price);
    }

    @Override
    protected void initListeners() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (TextView) findViewById(R.id.tv_back);
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void loadData() {
        titleView.setText("委托默认价格");
        // The order of these labels sets the positions, 0 and 1, that the item click listener
        // receives.
        items.add("对手价");
        items.add("挂单价");
        DefaultPriceAdapter adapter = new DefaultPriceAdapter(this,this,R.layout.ql_item_listview_txbj_titlemanage,items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void findViews() {
        backView.setOnClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * This is created with the other field initialisers when the activity is constructed, so it is
     * already set when findViews registers it.
     */
    AdapterView.OnItemClickListener itemClickListener = new DefaultPriceItemClickListener(this);
}
