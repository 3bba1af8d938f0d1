package com.sellalia.common.view;

import android.view.View;

import com.sellalia.common.app.QlMobileApp;

/**
 * A long press on the chart turns on dragging and the crosshair, then refreshes the selection. It
 * only acts when the last touch point is inside chartRect and QlMobileApp.isMove is false.
 */
class KLineLongClickListener implements View.OnLongClickListener {


    final KLineView view;

    KLineLongClickListener(KLineView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        if (view.chartRect.contains((int) view.touchX, (int) view.touchY) && !QlMobileApp.isMove) {
            view.dragEnabled = true;
            view.crosshairVisible = true;
            view.updateSelection();
        }
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
