/*
 * Handles taps on a history row's cells by looking up the row at its fixed position and asking the
 * adapter's fragment to show a cancel confirmation for it.
 */
package com.sellalia.common.adapter;

import android.view.View;

import com.sellalia.common.bean.QueryRow;

class HistoryItemClickListener implements View.OnClickListener {
    final HistoryQueryAdapter adapter;
    private int position;

    HistoryItemClickListener(HistoryQueryAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        QueryRow row = adapter.items.get(position);
        adapter.fragment.showCancelConfirm(row);
    }
}
