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
        // Returning false leaves the long click unconsumed, so the row's click listener may still
        // fire on release.
        return false;
    }
}
