/*
 * Host screen for TradeFragment. initContent sets the layout, and initListeners creates the
 * fragment, gives it the trade_index extra (default 0) as its starting tab and places it in
 * fl_content. Results of activities started from here are forwarded to the fragment. The other
 * BaseActivity hooks do nothing.
 */
package com.sellalia.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.main.fragment.TradeFragment;

public class TradeActivity extends BaseActivity {

    private TradeFragment tradeFragment = null;

    @Override
    protected void loadData() {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_trade);
    }

    @Override
    protected void initListeners() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        tradeFragment = new TradeFragment();
        // currentTab is set before the transaction commits, and commit runs later, so the fragment
        // already has its tab when it is attached.
        tradeFragment.currentTab = getIntent().getIntExtra("trade_index", 0);
        transaction.replace(R.id.fl_content, tradeFragment);
        transaction.commit();
    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // tradeFragment is null until initListeners has run.
            tradeFragment.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
    }
}
