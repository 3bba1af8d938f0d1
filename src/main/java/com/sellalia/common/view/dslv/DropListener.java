/*
 * Callback through which DragSortListView hands a finished drag to the data.
 */
package com.sellalia.common.view.dslv;

/**
 * Told when a dragged row is dropped: from is its old position, to the position it should take
 * once removed from from.
 */
public interface DropListener {
    void onItemMove(int from, int to);
}
