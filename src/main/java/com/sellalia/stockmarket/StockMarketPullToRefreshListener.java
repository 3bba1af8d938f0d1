/*
 * Loads more rows when the quote list is pulled up from its end. It repeats the current market and
 * sort request with the third argument 0 and the last one set to loadedCount + pageSize, so with
 * 20 rows loaded and a page size of 10 it asks for 30. A pull from the start sends nothing.
 */
package com.sellalia.stockmarket;

import android.widget.ScrollView;

import com.sellalia.common.view.internal.OnPullListener;
import com.sellalia.common.view.internal.PullMode;
import com.sellalia.common.view.internal.PullToRefreshBase;

/**
 * 行情列表的上拉加载监听
 */

class StockMarketPullToRefreshListener implements OnPullListener<ScrollView> {
    final StockMarketActivity activity;

    StockMarketPullToRefreshListener(StockMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Only the end mode triggers a request; any other mode falls through both branches and
        // does nothing.
        if (refreshView.getCurrentMode() == PullMode.PULL_FROM_START) {

            // 下拉时不处理
        } else if (refreshView.getCurrentMode() == PullMode.PULL_FROM_END) {

            // 上拉加载数据
            activity.requestData(activity.selectedMarket, activity.currentMarket, 0, activity.loadedCount + activity.pageSize);
        }
    }

}
