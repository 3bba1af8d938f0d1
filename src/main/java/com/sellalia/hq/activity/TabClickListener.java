/*
 * Dispatches landscape toolbar clicks by view id: the trend tab shows the intraday layout and
 * requests minute and detail data, the day and week tabs set period types 1 and 2 and show the
 * K-line chart, the minute tab opens a period chooser, and two more ids close the screen or toggle
 * the watchlist.
 */
package com.sellalia.hq.activity;

import android.view.View;

import com.qianlong.dongxing.R;

/**
 * 分时/K线按钮事件
 */
 class TabClickListener implements View.OnClickListener {
    final LandscapeActivity activity;

    TabClickListener(LandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_trend) {
            activity.selectTab(v);
            activity.klinePeriodType = -1;
            activity.klineView.setVisibility(View.GONE);
            activity.trendViewLayout.setVisibility(View.VISIBLE);
            activity.requestMinute();
            activity.requestDetail();
        } else if (v.getId() == R.id.tv_kline_day) {
            activity.selectTab(v);
            // The period type is set before requestKLine runs, and typeToPeriod turns the same
            // type into the chart's period id.
            activity.klinePeriodType = 1;
            activity.requestKLine();
            activity.klineView.setPeriodId(activity.typeToPeriod(1));
            activity.klineView.setVisibility(View.VISIBLE);
            activity.trendViewLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_kline_week) {
            activity.selectTab(v);
            activity.klinePeriodType = 2;
            activity.requestKLine();
            activity.klineView.setPeriodId(activity.typeToPeriod(2));
            activity.klineView.setVisibility(View.VISIBLE);
            activity.trendViewLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_kline_minute) {
            activity.selectTab(v);
            // The minute tab only selects itself and opens the chooser; no data is requested here.
            String[] periods = new String[]{"5分钟", "15分钟", "30分钟", "60分钟"};
            activity.showPeriodDialog(periods);
        } else if (v.getId() == R.id.tv_vertical) {
            activity.finish();
        } else if (v.getId() == R.id.tv_zx) {
            activity.toggleWatchlist();
        }
    }
}
