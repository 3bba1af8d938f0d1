/*
 * Turns pull-to-refresh gestures into paged requests on QueryNewFragment. Pulling from the start
 * clears loadingMore and requests 0 to pageOffset; pulling from the end sets loadingMore and
 * requests the next pageSize span after pageOffset.
 */
package com.sellalia.options.fragment;

import android.widget.ScrollView;

import com.sellalia.common.view.internal.OnPullListener;
import com.sellalia.common.view.internal.PullMode;
import com.sellalia.common.view.internal.PullToRefreshBase;

class QueryNewPullListener implements OnPullListener<ScrollView> {

    final QueryNewFragment fragment;

    QueryNewPullListener(final QueryNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (refreshView.getCurrentMode() == PullMode.PULL_FROM_START) {
            fragment.loadingMore = false;
            fragment.requestData(0, fragment.pageOffset);
        } else if (refreshView.getCurrentMode() == PullMode.PULL_FROM_END) {
            fragment.loadingMore = true;
            // For example, pageOffset 20 and pageSize 10 pass 20 and 30.
            fragment.requestData(fragment.pageOffset, fragment.pageOffset + fragment.pageSize);
        }
    }
}
