package com.sellalia.common.base;

import android.widget.ScrollView;

import com.sellalia.common.view.internal.PullToRefreshBase;
import com.sellalia.common.view.internal.OnPullListener;

/**
 * Pull-to-refresh reloads the screen by calling initData again. The pulled view itself is not
 * used.
 */
class PullRefreshListener implements OnPullListener<ScrollView> {
    final BaseMQueryFragment fragment;

    PullRefreshListener(BaseMQueryFragment baseMQueryFragment) {
        this.fragment = baseMQueryFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        fragment.initData();
    }
}
