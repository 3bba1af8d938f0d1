/*
 * Long-press counterpart of TxbjItemClickListener: it picks the row's QuoteInfo the same way and
 * calls openDetail with 4 instead of 2.
 */
package com.sellalia.hq.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.common.adapter.TxbjRightReversedAdapter;
import com.sellalia.common.adapter.TxbjRightAdapter;
import com.sellalia.common.bean.QuoteInfo;

class TxbjItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final QLMTxbjFragment fragment;

    TxbjItemLongClickListener(QLMTxbjFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        QuoteInfo selected;

        // Rows in the reversed adapter use even entries 2p, and rows in TxbjRightAdapter use odd
        // entries 2p+1. For example, row 2 gives index 4 or 5.
        if (parent.getAdapter() instanceof TxbjRightReversedAdapter) {
            selected = fragment.dataList.get(position * 2);
            fragment.openDetail(true, 4, selected);
        } else if (parent.getAdapter() instanceof TxbjRightAdapter) {
            selected = fragment.dataList.get(position * 2 + 1);
            fragment.openDetail(true, 4, selected);
        }
        // Returns true even when no adapter matched, which consumes the press so no click follows.
        return true;
    }
}
