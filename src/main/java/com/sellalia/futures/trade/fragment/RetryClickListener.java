/*
 * Retry handler for the position screen's error panel: each click asks the fragment's presenter to
 * query funds again.
 */
package com.sellalia.futures.trade.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final FuturesPositionFragment fragment;

    RetryClickListener(FuturesPositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.queryFund();
    }
}
