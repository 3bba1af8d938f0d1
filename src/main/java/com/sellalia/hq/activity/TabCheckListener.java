/*
 * Switches the landscape side panel between the buy/sell list and the detail list by the checked
 * radio button, showing one and hiding the other; any other checked id changes nothing.
 */
package com.sellalia.hq.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.qianlong.dongxing.R;

/**
 * 横屏买卖和明细切换
 */
 class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final LandscapeActivity activity;

    TabCheckListener(LandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_buysell) {
            activity.bsListView.setVisibility(View.VISIBLE);
            activity.detailListView.setVisibility(View.GONE);
        } else if (checkedId == R.id.rb_detail) {
            activity.bsListView.setVisibility(View.GONE);
            activity.detailListView.setVisibility(View.VISIBLE);
        }
    }
}
