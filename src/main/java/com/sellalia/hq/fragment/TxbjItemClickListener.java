/*
 * Opens the detail view for a tapped row and picks its QuoteInfo by adapter type. Rows in the
 * reversed adapter map to even dataList entries 2p, and rows in TxbjRightAdapter map to odd
 * entries 2p+1.
 */
package com.sellalia.hq.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.common.adapter.TxbjRightReversedAdapter;
import com.sellalia.common.adapter.TxbjRightAdapter;
import com.sellalia.common.bean.QuoteInfo;

// Listener for quote list item clicks
class TxbjItemClickListener implements AdapterView.OnItemClickListener {
    final QLMTxbjFragment fragment;

    TxbjItemClickListener(QLMTxbjFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QuoteInfo selected;

        // An adapter of neither type makes the tap do nothing. For example, row 4 picks index 8 in
        // the reversed list and 9 in the other.
        if (parent.getAdapter() instanceof TxbjRightReversedAdapter) {
            selected = fragment.dataList.get(position * 2);
            // true and 2 are passed as given; TxbjItemLongClickListener differs only by passing 4.
            fragment.openDetail(true, 2, selected);
        } else if (parent.getAdapter() instanceof TxbjRightAdapter) {
            selected = fragment.dataList.get(position * 2 + 1);
            fragment.openDetail(true, 2, selected);
        }
    }
}
