/*
 * Runnable that TxbjAdapter posts to a Handler; when it runs, it scrolls the given MCHScrollView
 * all the way to its right end.
 */
package com.sellalia.common.adapter;

import android.view.View;

import com.sellalia.common.view.MCHScrollView;

class ScrollRightRunnable implements Runnable {
    final TxbjAdapter adapter;
    final MCHScrollView scrollView;

    ScrollRightRunnable(TxbjAdapter adapter, MCHScrollView scrollView) {
        this.adapter = adapter;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // 滚动到右边
        scrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
