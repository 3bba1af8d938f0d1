/*
 * Shows the stock order withdrawal screen, titled 撤单. loadData places a StockWithdrawFragment in
 * fl_withd_open with history_query_child_type set to 3, and StockWithdrawCloseListener handles the
 * back view. The remaining lifecycle hooks do nothing.
 */
package com.sellalia.stock.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.stock.fragment.StockWithdrawFragment;

/**
 * @description: 股票 撤单
 */

public class StockWithdrawActivity extends BaseActivity {


    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_withdraw_open);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.tv_back).setOnClickListener(new StockWithdrawCloseListener(this));
        ((TextView)findViewById(R.id.tv_title)).setText("撤单");
    }

    @Override
    protected void loadData() {
        Bundle args = new Bundle();
        // This is the fragment's only argument. Because replace swaps out whatever fl_withd_open
        // holds, running loadData again leaves a single fragment there.
        args.putInt("history_query_child_type", 3);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_withd_open, StockWithdrawFragment.newInstance(args)).commit();
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void onMessage(Message msg) {

    }

}
