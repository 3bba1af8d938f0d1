package com.sellalia.main.activity;

/**
 * Runs selectTab with the checked id once the slide delay has passed.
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
        outer.activity.selectTab(position);
    }
}
