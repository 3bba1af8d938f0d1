/*
 * On a long press inside the chart bounds, turns on the trend cursor at the last touch point and
 * clamps it to lineEndX. It then selects the matching point and reports it to the view's move
 * listener.
 */
package com.sellalia.common.view;

import android.view.View;

class TrendLongClickListener implements View.OnLongClickListener {
    final TrendView trendView;

    TrendLongClickListener(TrendView trendView) {
        this.trendView = trendView;
    }

    @Override
    public boolean onLongClick(View v) {
        //判断当前触点是否在可以显示TopLine上面
        if (!trendView.chartBounds.contains((int) trendView.touchX, (int) trendView.touchY)) return false;

        trendView.touchActive = true;
        if (trendView.touchX > trendView.lineEndX) {
            trendView.touchX = trendView.lineEndX;
        }

        trendView.showLine = true;
        trendView.getCurrentKLine();
        trendView.moveListener.onTrendMove(trendView.showLine, trendView.selectedPoint, trendView.touchX, trendView.midX,
                trendView.topPadding);

        trendView.invalidate();
        // Returns false even after handling, so the long press is not reported as consumed.
        return false;
    }
}
