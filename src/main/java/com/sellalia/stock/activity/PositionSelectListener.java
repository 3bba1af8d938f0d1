/*
 * Handles a tap on a holdings row by moving the selection flag to that row and refreshing the
 * list. The new row is flagged before the old one is cleared, so tapping the row that is already
 * selected leaves its flag cleared while selectedIndex still points at it.
 */
package com.sellalia.stock.activity;

import android.view.View;

class PositionSelectListener implements android.view.View.OnClickListener {

    final StockOpenActivity activity;
    private int position;

    public PositionSelectListener(StockOpenActivity stockOpenActivity, int position) {
        activity = stockOpenActivity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.positions.get(position).selected = true;
        if (activity.selectedIndex != -1){
            activity.positions.get(activity.selectedIndex).selected = false;
        }
        activity.selectedIndex = position;
        activity.positionAdapter.replaceAll(activity.positions);
    }
}
