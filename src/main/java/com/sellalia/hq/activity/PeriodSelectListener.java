/*
 * Handles a pick from the minute period chooser: maps the chosen id to a K-line period type,
 * requests K-line data, sets the chart's period, shows the chart in place of the trend layout and
 * puts the chosen text on the minute tab.
 */
package com.sellalia.hq.activity;

import android.view.View;

import com.sellalia.common.view.ChoiceListener;

/**
 * 横屏分钟周期
 */
 class PeriodSelectListener implements ChoiceListener {
    final LandscapeActivity activity;

    PeriodSelectListener(LandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(String text, int id) {
        activity.klinePeriodType = activity.periodToType(id);
        activity.requestKLine();
        activity.klineView.setPeriodId(id);
        activity.klineView.setVisibility(View.VISIBLE);
        activity.trendViewLayout.setVisibility(View.GONE);
        activity.klineMinuteText.setText(text);
    }
}
