/*
 * Standalone settings screen that hosts a SettingFragment in fl_container, created with isshowback
 * true. The main activity builds its settings tab with false instead.
 */
package com.sellalia.main.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.main.fragment.SettingFragment;

/**
 *设置
 */
public class SettingActivity extends BaseActivity {
    public SettingFragment settingFragment = null;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_my_choose);
    }

    @Override
    protected void initListeners() {
        // replace swaps out any fragment already in the container rather than stacking a second
        // one on top.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isshowback",true);
        settingFragment = SettingFragment.newInstance(bundle);
        transaction.replace(R.id.fl_container, settingFragment);
        transaction.commit();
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
