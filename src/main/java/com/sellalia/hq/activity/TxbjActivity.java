/*
 * Hosts a QLMTxbjFragment in fl_container of ql_activity_my_choose and keeps a public reference to
 * it; configuration changes are only passed to the superclass.
 */
package com.sellalia.hq.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.hq.fragment.QLMTxbjFragment;

public class TxbjActivity extends BaseActivity {

    /**
     * Null until initListeners runs, then points at the fragment committed into fl_container.
     */
    public QLMTxbjFragment qMTxbjFragment = null;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_my_choose);

    }

    @Override
    protected void initListeners() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        qMTxbjFragment = new QLMTxbjFragment();
        fragmentTransaction.replace(R.id.fl_container, qMTxbjFragment);
        fragmentTransaction.commit();
    }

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
    protected void onMessage(Message msg) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
