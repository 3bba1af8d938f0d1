/*
 * On a long press, opens the owning adapter's detail screen for the captured row on tab 4,
 * returning true to consume the press.
 */
package com.sellalia.common.adapter;

import android.view.View;

class DetailLongClickListener implements View.OnLongClickListener {
    final HybjAdapter owner;
    private int position;

    DetailLongClickListener(HybjAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.openDetail(position, 4);
        return true;
    }
}
