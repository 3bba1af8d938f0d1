/*
 * A Runnable that re-runs StockWithdrawFragment.initFragment whenever it is executed.
 */
package com.sellalia.stock.fragment;

class WithdrawRefreshTask implements Runnable{
    final StockWithdrawFragment fragment;

    WithdrawRefreshTask(StockWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.initFragment();
    }
}
