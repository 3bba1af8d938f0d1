/*
 * Long-press handler that opens detail for fragment.selectedQuote with false and 4, does nothing
 * when no quote is selected, and always consumes the press.
 */
package com.sellalia.hq.fragment;

import android.view.View;

class TxbjLongClickListener implements View.OnLongClickListener {
    final QLMTxbjFragment fragment;

    TxbjLongClickListener(QLMTxbjFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        if (fragment.selectedQuote != null) {
            fragment.openDetail(false, 4, fragment.selectedQuote);
        }
        return true;
    }
}
