/*
 * Turns pull gestures on the history ScrollView into page requests on HistoryQueryFragment. A pull
 * from the start clears loadingMore and calls requestPage with 0 and pageOffset. A pull from the
 * end sets loadingMore and calls requestPage with pageOffset and pageOffset plus pageSize, so
 * offset 20 and size 10 pass 20 and 30. Any other mode does nothing.
 */
package com.sellalia.options.fragment;

import android.widget.ScrollView;

import com.sellalia.common.view.internal.OnPullListener;
import com.sellalia.common.view.internal.PullMode;
import com.sellalia.common.view.internal.PullToRefreshBase;

class HistoryRefreshListener implements OnPullListener<ScrollView> {
    final HistoryQueryFragment historyFragment;

    HistoryRefreshListener(HistoryQueryFragment fragment) {
        this.historyFragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (refreshView.getCurrentMode() == PullMode.PULL_FROM_START) {
            this.historyFragment.loadingMore = false;
            this.historyFragment.requestPage(0, this.historyFragment.pageOffset);
        } else if (refreshView.getCurrentMode() == PullMode.PULL_FROM_END) {
            this.historyFragment.loadingMore = true;
            this.historyFragment.requestPage(this.historyFragment.pageOffset, this.historyFragment.pageOffset + this.historyFragment.pageSize);
        }

    }
}
