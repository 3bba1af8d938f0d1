package com.sellalia.common.view;

/**
 * Four no-argument callbacks: show, hide, reset and refresh.
 */
public interface OnKLineActionListener {
    void onShow();
    void onHide();
    void onReset();
    void onRefresh();
}
