/*
 * Holds a row's LinearLayout of cells, so HistoryQueryAdapter can reuse it instead of looking it
 * up again.
 */
package com.sellalia.options.fragment;

import android.widget.LinearLayout;

class ItemViewHolder {
    LinearLayout itemLayout;
    final HistoryQueryAdapter HistoryQueryAdapter;

    ItemViewHolder(HistoryQueryAdapter HistoryQueryAdapter) {
        this.HistoryQueryAdapter = HistoryQueryAdapter;
    }
}
