/*
 * For one row index, animates the left view to scrollDistance and the right view back to its
 * start.
 */
package com.sellalia.hq.fragment;

class ScrollPositionRunnable implements Runnable {
    final QLMTxbjFragment fragment;
    final int index;

    ScrollPositionRunnable(QLMTxbjFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void run() {
        // leftViews and rightViews are indexed in parallel, so both must hold an entry at index.
        fragment.leftViews.get(index).smoothScrollTo(fragment.scrollDistance, 0);
        fragment.rightViews.get(index).smoothScrollTo(0, 0);
    }
}
