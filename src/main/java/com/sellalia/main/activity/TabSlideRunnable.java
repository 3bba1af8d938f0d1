package com.sellalia.main.activity;

/**
 * Loads the checked tab (switchTab) once the slide delay has passed.
 */
class TabSlideRunnable implements Runnable {
    final TabSlideListener outer;
    final int position;

    TabSlideRunnable(TabSlideListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void run() {
        outer.activity.switchTab(position);
    }
}
