/*
 * Shows a list of three price-type labels for choosing a reverse-order price, and closes when the
 * back text is tapped. initListeners looks up the views, loadData fills priceTypes and binds
 * BackHandOrderWayAdapter, and findViews attaches the listeners. Row taps go to
 * BackHandOrderWayItemListener.
 */
package com.sellalia.options.activity;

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

/**
 * 反手委托方式选择界面
 */
public class BackHandOrderWayActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvBack;
    private ListView listView;
    List<String> priceTypes = new ArrayList<>();
    /**
     * Built when the field is initialised, holding this activity, but it only receives row taps
     * once findViews attaches it to listView.
     */
    AdapterView.OnItemClickListener itemClickListener = new BackHandOrderWayItemListener(this);

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_default_price);
    }

    @Override
    protected void initListeners() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvBack = (TextView) findViewById(R.id.tv_back);
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void loadData() {
        tvTitle.setText("");
        // Labels are appended in display order, so row position 0 is the first label here and
        // position 2 the third.
        priceTypes.add("对手价");
        priceTypes.add("挂单价");
        priceTypes.add("现价");
        BackHandOrderWayAdapter adapter = new BackHandOrderWayAdapter(this, this,R.layout.ql_item_listview_txbj_titlemanage, priceTypes);
        listView.setAdapter(adapter);

    }

    @Override
    protected void findViews() {
        // Reads tvBack and listView, so it fails with a NullPointerException unless initListeners
        // has already assigned them.
        tvBack.setOnClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void setupWindow() {

    }

    @Override
    public void onClick(View v) {
        // Only tvBack is registered with this listener, so any click reaching here closes the
        // screen.
        finish();
    }

    @Override
    protected void onMessage(Message message) {

    }
}
