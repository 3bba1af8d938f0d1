package com.sellalia.common.view;

/**
 * 控制滑动区域的监听
 *
 */

public interface LazyScrollListener {
    /**
     * 监听到滑动到了底部时调用
     */
    public void onReachBottom();

    /**
     * 监听到滑动到了顶部时调用
     */
    public void onReachTop();

    /**
     * 监听到滑动时调用
     */
    public void onScrolling();
}
