/*
 * Clicking the name header removes every sort arrow and re-requests quotes in default order
 * through resetSort.
 */
package com.sellalia.futures.hq;

import android.view.View;

class SortResetClickListener implements View.OnClickListener {
    final QLFuturesMainActivity activity;

    SortResetClickListener(QLFuturesMainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.presenter.resetSort();
    }
}
