package com.sellalia.common.view;

/**
 * LinkageHScrollView滚动监听
 *
 */
public interface OnLinkageScrollListener {

    /**
     * @param scrollView 发生滚动的 view
     * @param x 当前水平滚动位置
     * @param y 当前垂直滚动位置
     * @param oldx
     * @param oldy
     */
    void onScrollChanged(LinkageHScrollView scrollView, int x, int y, int oldx,
                         int oldy);

}
