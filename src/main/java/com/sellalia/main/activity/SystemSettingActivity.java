/*
 * Settings screen whose whole content is SettingFragment, placed into fl_main with a bundle whose
 * isshowback flag is true.
 */
package com.sellalia.main.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.qianlong.dongxing.R;
import com.sellalia.main.fragment.SettingFragment;

/**
 * 系统设置页面
 */

public class SystemSettingActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ql_activity_system_setting);
        // onCreate runs again after recreation, and replace swaps any restored fragment in fl_main
        // for the new one instead of stacking a second.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //通过bundle将SettingFragment需要展示的内容传递给SettingFragment
        Bundle bundle = new Bundle();
        bundle.putBoolean("isshowback", true);
        //将参数传递给SettingFragment
        transaction.replace(R.id.fl_main, SettingFragment.newInstance(bundle)).commit();
    }
}
