/*
 * Hosts a ZxFragment in fl_container of ql_activity_my_choose; the fragment is added in
 * initListeners and the other lifecycle hooks are left empty.
 */
package com.sellalia.hq.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.hq.fragment.ZxFragment;

public class MyChooseActivity extends BaseActivity {

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_my_choose);
    }

    @Override
    protected void initListeners() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // newInstance is called on a throwaway ZxFragment, and the instance it returns for the
        // argument true is the one placed in the container.
        Fragment f = new ZxFragment().newInstance(true);
        fragmentTransaction.replace(R.id.fl_container, f);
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
