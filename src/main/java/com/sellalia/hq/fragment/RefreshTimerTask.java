/*
 * Timer task that calls fragment.requestMenuData on each run, on the Timer's background thread
 * rather than the UI thread.
 */
package com.sellalia.hq.fragment;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final QLMTxbjFragment fragment;

    RefreshTimerTask(QLMTxbjFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestMenuData();
    }
}
