/*
 * Hosts a QQBDFragment in fl_container of the shared ql_activity_my_choose layout, replacing
 * whatever the container holds in initListeners; the other hooks do nothing.
 */
package com.sellalia.hq.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.hq.fragment.QQBDFragment;

public class QQBDActivity extends BaseActivity {

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_my_choose);

    }

    @Override
    protected void initListeners() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A new fragment is made on each initListeners call, and commit schedules the replace
        // rather than running it at once.
        Fragment fg = new QQBDFragment();
        fragmentTransaction.replace(R.id.fl_container, fg);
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
}
