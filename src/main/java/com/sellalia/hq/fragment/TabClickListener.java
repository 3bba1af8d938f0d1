/*
 * Handles picking an expiry entry: clears the mid list, records the index, shows its formatted
 * date, closes the popup and requests fresh quotes.
 */
package com.sellalia.hq.fragment;

import android.view.View;

import com.sellalia.utils.DateUtils;

import java.util.ArrayList;

class TabClickListener implements View.OnClickListener {
    final QLMTxbjFragment fragment;
    private int position;

    public TabClickListener(QLMTxbjFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (fragment.midAdapter != null) {
            // The mid list is emptied before the request so it shows no old rows while new quotes
            // arrive.
            fragment.midAdapter.setItems(new ArrayList<>());
        }

        fragment.expiryIndex = position;
        fragment.mTextViewMonth.setText(DateUtils.formatDate(fragment.subInfo.dates.get(fragment.expiryIndex)));

        if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
            fragment.popupWindow.dismiss();
        }

        // RefreshRunnable clears this flag again after it relocates the highlight.
        fragment.pendingRefresh = true;
        fragment.requestQuotes(true);
    }
}
