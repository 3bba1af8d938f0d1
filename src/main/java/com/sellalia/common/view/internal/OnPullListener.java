/*
 * Callback fired by PullToRefreshBase when a pull is released past the strip's height.
 */
package com.sellalia.common.view.internal;

import android.view.View;

/**
 * Told when the user has pulled far enough and let go. The listener loads the data and then calls
 * refreshView.onRefreshComplete().
 */
public interface OnPullListener<V extends View> {
    void onRefresh(PullToRefreshBase<V> refreshView);
}
