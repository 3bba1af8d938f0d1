/*
 * Runnable that reruns fragment.locateHighlight on the current dataList and then clears
 * pendingRefresh, which TabClickListener sets before requesting quotes.
 */
package com.sellalia.hq.fragment;

class RefreshRunnable implements Runnable {
    final QLMTxbjFragment fragment;

    RefreshRunnable(QLMTxbjFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.locateHighlight(fragment.dataList);
        fragment.pendingRefresh = false;
    }
}
