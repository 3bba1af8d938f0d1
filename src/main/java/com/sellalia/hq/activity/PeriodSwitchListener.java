/*
 * Reacts to period changes raised by the K-line view by storing the new period and its type,
 * selecting the matching tab and requesting K-line data; index changes only record the target id.
 */
package com.sellalia.hq.activity;

import com.sellalia.common.view.OnKLineChangeListener;

/**
 * K线周期切换
 */
 class PeriodSwitchListener implements OnKLineChangeListener {
    final LandscapeActivity activity;

    PeriodSwitchListener(LandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPeriodChanged(int period) {
        activity.klinePeriodType = activity.periodToType(period);
        activity.periodId = period;
        // periodId is stored first because the tab index is derived from it here.
        activity.selectTab(activity.tabViews.get(activity.periodToIndex(activity.periodId)));
        activity.requestKLine();
    }

    @Override
    public void onIndexChanged(int targetId) {
        activity.targetId = targetId;
    }
}
