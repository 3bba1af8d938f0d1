/*
 * Turns pull-to-refresh gestures into paged requests on QueryFragment. A pull from the start
 * reloads from 0 to pageOffset with loadingMore false; a pull from the end sets loadingMore and
 * asks for the span after pageOffset.
 */
package com.sellalia.options.fragment;

import android.widget.ScrollView;

import com.sellalia.common.view.internal.OnPullListener;
import com.sellalia.common.view.internal.PullMode;
import com.sellalia.common.view.internal.PullToRefreshBase;

class QueryPullListener implements OnPullListener<ScrollView> {

    final QueryFragment fragment;

    QueryPullListener(final QueryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (refreshView.getCurrentMode() == PullMode.PULL_FROM_START) {
            fragment.loadingMore = false;
            fragment.requestData(0, fragment.pageOffset);
        } else if (refreshView.getCurrentMode() == PullMode.PULL_FROM_END) {
            fragment.loadingMore = true;
            // For example, pageOffset 40 and pageSize 20 pass 40 and 60 to requestData.
            fragment.requestData(fragment.pageOffset, fragment.pageOffset + fragment.pageSize);
        }
    }
}
