/*
 * On a tap, asks the owning HybjAdapter to open the detail screen for the captured row position on
 * tab 2.
 */
package com.sellalia.common.adapter;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
    final HybjAdapter owner;
    private int position;

    DetailClickListener(HybjAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.openDetail(position, 2);
    }
}
