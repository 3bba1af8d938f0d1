/*
 * When run, scrolls the given horizontal scroll view to the stored x offset with y 0, so a scroll
 * position can be posted to run later.
 */
package com.sellalia.hq.activity;

import com.sellalia.common.view.HScrollViewContract;

 class ScrollRunnable implements Runnable {
    final HybjActivity activity;
    final HScrollViewContract scrollView;
    final int scrollX;

    ScrollRunnable(HybjActivity activity, HScrollViewContract headerScroll, int x) {
        this.activity = activity;
        scrollView = headerScroll;
        scrollX = x;
    }

    @Override
    public void run() {
        scrollView.scrollTo(scrollX, 0);
    }
}
