/*
 * Scrolls one row's pair of horizontal views when run later. It reads the content width, the
 * scroll offset and both view lists from the owner's activity at that moment, not when the
 * runnable is built.
 */
package com.sellalia.hq.activity;

/**
 * Delayed scroll for one row: the left view goes to its end at contentWidth and the right view
 * goes to 0.
 */
class RowScrollRunnable implements Runnable{
	final TabCheckedListener owner;
	final int position;

	RowScrollRunnable(TabCheckedListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

	@Override
	public void run() {
		// position indexes both leftScrollView and rightScrollView, so it must be valid in each
		// list.
		owner.activity.leftScrollView.get(position).smoothScrollTo(owner.activity.mContentWidth, owner.activity.scrollY);
		owner.activity.rightScrollView.get(position).smoothScrollTo(0, owner.activity.scrollY);
	}
};
