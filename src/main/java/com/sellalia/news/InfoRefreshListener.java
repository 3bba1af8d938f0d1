/*
 * Pull-up handler that loads the next page of the selected news category: it advances the
 * activity's paging start and sends a list request through the activity's presenter.
 */
package com.sellalia.news;

import android.widget.ListView;

import com.sellalia.common.bean.RangeBean;
import com.sellalia.common.view.internal.OnPullListener;
import com.sellalia.common.view.internal.PullToRefreshBase;

class InfoRefreshListener implements OnPullListener<ListView> {

    final InformationActivity activity;

    InfoRefreshListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        RangeBean params = new RangeBean();
        params.type = 12;
        // selectedIndex stays -1 until the user changes tab, because buildTabs checks the first
        // tab before attaching the listener; Math.max maps that to category 0.
        params.typeId = activity.infoList.get(Math.max(activity.selectedIndex, 0)).typeId;
        // 起始位置按页大小前移
        activity.currentPage += activity.pageSize;
        // With pageSize 10, the first request starts at 1, so successive pulls request start 11,
        // then 21, each for 10 rows.
        params.start = activity.currentPage;
        params.count = activity.pageSize;
        activity.presenter.requestNewsList(params);
    }
}
