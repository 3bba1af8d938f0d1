package com.sellalia.common.adapter;

import android.view.View;

/**
 * Opens the detail page with sub_index 4. Returning true consumes the long press.
 */
class ZxItemLongClickListener implements View.OnLongClickListener {
    final ZxAdapter owner;
    private int position = -1;

    ZxItemLongClickListener(ZxAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.openSubPage(position, 4);
        return true;
    }

}
