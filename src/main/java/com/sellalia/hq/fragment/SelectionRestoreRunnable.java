/*
 * Moves leftListView and midListView to the same row, each placed offset pixels below its list's
 * top edge, so the two lists stay aligned row for row.
 */
package com.sellalia.hq.fragment;

class SelectionRestoreRunnable implements Runnable {
    final QLMTxbjFragment fragment;
    final int top;
    final int offset;

    SelectionRestoreRunnable(QLMTxbjFragment fragment, int top, int offset) {
        this.fragment = fragment;
        this.top = top;
        this.offset = offset;
    }

    @Override
    public void run() {
        fragment.leftListView.setSelectionFromTop(top, offset);
        fragment.midListView.setSelectionFromTop(top, offset);
    }
}
