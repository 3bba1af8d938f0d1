/*
 * Click handler for one row of a FileManageAdapter: it moves the clicked entry of the adapter's
 * items list to the front and tells the adapter to redraw.
 */
package com.sellalia.common.adapter;

import android.view.View;

import com.sellalia.utils.Logger;

class FileMoveToTopListener implements View.OnClickListener {
    /**
     * Package-visible so the listener can reach the adapter's items list and notifyDataSetChanged
     * directly.
     */
    final FileManageAdapter owner;
    /**
     * The row index fixed when the listener was made; it is not updated when the list is
     * reordered.
     */
    private int position;

    public FileMoveToTopListener(FileManageAdapter owner, int pos) {
        this.owner = owner;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        Logger.info("click pos=" + position);
        // Row 0 is already first. remove(int) removes by index, e.g. [5,7,9] at position 2 becomes
        // [9,5,7].
        if (position != 0) {
            int p = owner.items.get(position);
            owner.items.remove(position);
            owner.items.add(0, p);
            owner.notifyDataSetChanged();
        }
    }
}
