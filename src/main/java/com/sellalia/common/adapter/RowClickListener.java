/*
 * Tap handler for one side of a T-quote row: it asks the TxbjAdapter to open the option for that
 * row and side, with page flag 2.
 */
package com.sellalia.common.adapter;

import android.view.View;

class RowClickListener implements View.OnClickListener {
    private boolean isLeft = true;
    private int position;
    final TxbjAdapter adapter;

    RowClickListener(TxbjAdapter adapter, int position, boolean isLeft) {
        this.adapter = adapter;
        this.position = position;
        this.isLeft = isLeft;
    }

    @Override
    public void onClick(View v) {
        adapter.openStockDetail(position, isLeft, 2);
    }
}
