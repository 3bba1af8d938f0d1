/*
 * Caches the cell container of one row built by TxbjRightBaseAdapter, stored as the row view's
 * tag.
 */
package com.sellalia.common.adapter;

import android.widget.LinearLayout;

public class TxbjRightViewHolder {
    final TxbjRightBaseAdapter owner;
    public LinearLayout cellsGroup;

    protected TxbjRightViewHolder(TxbjRightBaseAdapter adapter) {
        owner = adapter;
    }
}
