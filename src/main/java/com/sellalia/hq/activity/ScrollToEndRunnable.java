/*
 * Posted by TableLayoutListener after the headers are built: scrolls the left header fully to the
 * right, then passes it to leftScrollView.add.
 */
package com.sellalia.hq.activity;

import android.view.View;

 class ScrollToEndRunnable implements Runnable {
    final TableLayoutListener task;

    ScrollToEndRunnable(TableLayoutListener tableListener) {
        task = tableListener;
    }

    @Override
    public void run() {
        task.activity.scrollLeft.fullScroll(View.FOCUS_RIGHT);
        task.activity.leftScrollView.add(task.activity.scrollLeft);
    }
}
