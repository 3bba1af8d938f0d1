/*
 * Turns the checked radio button's id straight into the activity's view pager page, so button ids
 * must be 0-based page indexes.
 */
package com.sellalia.options.qqtrade.activity;

import android.widget.RadioGroup;

class TabToPageListener implements RadioGroup.OnCheckedChangeListener {

    final TradeQqActivity activity;

    TabToPageListener(TradeQqActivity tradeQqActivity) {
        activity = tradeQqActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.viewPager.setCurrentItem(checkedId);
    }
}
