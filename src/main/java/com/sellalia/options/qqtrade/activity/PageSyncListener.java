package com.sellalia.options.qqtrade.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

/**
 * onPageSelected checks the radio button whose id is that page index; re-checking an already
 * checked button fires no change, so the two listeners don't loop.
 */
class PageSyncListener implements ViewPager.OnPageChangeListener {

    final TradeQqActivity activity;

    PageSyncListener(TradeQqActivity tradeQqActivity) {
        activity = tradeQqActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A missing child or one that isn't a RadioButton fails the instanceof test and is
        // ignored.
        View childView = activity.tabGroup.findViewById(position);
        if (childView instanceof RadioButton) {
            ((RadioButton) childView).setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
