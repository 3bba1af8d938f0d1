/*
 * Row tap listener for ZxAdapter that opens the detail page with sub_index 2 for its captured
 * position.
 */
package com.sellalia.common.adapter;

import android.view.View;

class ZxItemClickListener implements View.OnClickListener {
    final ZxAdapter owner;
    private int position = -1;

    ZxItemClickListener(ZxAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.openSubPage(position, 2);
    }

}
