/*
 * Long-press counterpart of the row tap handler: it opens the same option with page flag 4, and
 * returning true consumes the press so no tap follows.
 */
package com.sellalia.common.adapter;

import android.view.View;

class RowLongClickListener implements View.OnLongClickListener {
    private boolean isLeft = true;
    private int position;
    final TxbjAdapter adapter;

    RowLongClickListener(TxbjAdapter adapter, int position, boolean isLeft) {
        this.adapter = adapter;
        this.position = position;
        this.isLeft = isLeft;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.openStockDetail(position, isLeft, 4);
        return true;
    }
}
