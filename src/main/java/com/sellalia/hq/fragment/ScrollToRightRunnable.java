/*
 * Scrolls the left title and content views fully to the right, then recomputes the highlight over
 * dataList.
 */
package com.sellalia.hq.fragment;

import android.view.View;

class ScrollToRightRunnable implements Runnable {
    final QLMTxbjFragment fragment;

    ScrollToRightRunnable(QLMTxbjFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Both views are scrolled together so the title stays lined up with the content beneath
        // it.
        fragment.leftTitleView.fullScroll(View.FOCUS_RIGHT);
        fragment.leftContentView.fullScroll(View.FOCUS_RIGHT);
        fragment.locateHighlight(fragment.dataList);
    }
}
