/*
 * Runs the fragment's initFragment on whatever thread or queue executes it.
 */
package com.sellalia.options.fragment;

class ExerciseCancelRunnable implements Runnable {

    final ExerciseCancelFragment fragment;

    ExerciseCancelRunnable(ExerciseCancelFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.initFragment();
    }
}
