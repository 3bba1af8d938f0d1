/*
 * Requests more rows when scrolling stops near the end of the list. onScroll copies the latest
 * positions into the activity's fields, and onScrollStateChanged reads them back.
 */
package com.sellalia.futures.hq;

import android.widget.AbsListView;

import com.sellalia.utils.Logger;

class ListScrollListener implements AbsListView.OnScrollListener {
    final QLFuturesMainActivity activity;

    ListScrollListener(QLFuturesMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE){
            // Triggers within 5 rows of the end; e.g. first 10, visible 8, total 20 gives 23 >=
            // 20, so loadMore runs. Every stop inside that range calls it again and adds another
            // 20 rows.
            if (activity.firstVisibleItem + activity.visibleItemCount + 5 >= activity.totalItemCount){
                // 到底了，加载更多
                activity.presenter.loadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.visibleItemCount = visibleItemCount;
        activity.firstVisibleItem = firstVisibleItem;
        activity.totalItemCount = totalItemCount;
        Logger.info(activity.TAG, "onScroll--->firstVisibleItem = " + firstVisibleItem + ", visibleItemCount = "
                + visibleItemCount + ", totalItemCount = " + totalItemCount + ", mCount = " + activity.listAdapter.getCount());
    }
}
