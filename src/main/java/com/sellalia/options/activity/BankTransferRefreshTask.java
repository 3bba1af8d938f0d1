/*
 * Runnable that, when run, makes the bank transfer activity dispatch its query function again.
 */
package com.sellalia.options.activity;

class BankTransferRefreshTask implements Runnable {
    final BankTransferActivity activity;

    BankTransferRefreshTask(BankTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dispatchQueryFunction();
    }
}
