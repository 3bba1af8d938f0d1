/*
 * Runnable that, when run, asks the position fragment's presenter to query funds again.
 */
package com.sellalia.futures.trade.fragment;

class RefreshTask implements Runnable {
    final FuturesPositionFragment fragment;

    RefreshTask(FuturesPositionFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.presenter.queryFund();
    }
}
