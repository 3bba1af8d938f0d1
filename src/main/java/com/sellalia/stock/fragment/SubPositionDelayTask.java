package com.sellalia.stock.fragment;

/**
 * Runs queryPositionsByType(7) on the position page when the task is executed.
 */
class SubPositionDelayTask implements Runnable{
    final SubPositionFragment fragment;

    SubPositionDelayTask(SubPositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.queryPositionsByType(7);
    }
}
