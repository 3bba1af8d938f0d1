/*
 * Turns a pair of row positions into a left and a right QuoteInfo and forwards them to the
 * fragment's dataListener. dataList holds two entries per row, so row r maps to indices 2r and
 * 2r+1, and fragment.visibleIndex decides which of the two each side takes.
 */
package com.sellalia.hq.fragment;

import com.sellalia.common.adapter.OnPairSelectedListener;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.utils.Logger;

class PairActionListener implements OnPairSelectedListener {
    final QLMTxbjFragment fragment;

    PairActionListener(QLMTxbjFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPairSelected(int left, int right) {
        try {
            QuoteInfo rightItem = null;
            QuoteInfo leftItem;
            // Cases 8 and 11 take the even entry for both sides; 6, 7, 12 and 13 take even left
            // and odd right; 9 and 10 take odd for both. For example, visibleIndex 7 with left=1
            // and right=3 gives indices 2 and 7.
            switch (fragment.visibleIndex) {
                case 8:
                case 11:
                    leftItem = fragment.dataList.get(left * 2);
                    rightItem = fragment.dataList.get(right * 2);
                    break;
                case 6:
                case 7:
                case 12:
                case 13:
                    leftItem = fragment.dataList.get(left * 2);
                    rightItem = fragment.dataList.get(right * 2 + 1);
                    break;
                case 9:
                case 10:
                    leftItem = fragment.dataList.get(left * 2 + 1);
                    rightItem = fragment.dataList.get(right * 2 + 1);
                    break;
                default:
                    // Any other visibleIndex forwards a pair of nulls to the listener.
                    leftItem = null;
                    break;
            }

            if (fragment.dataListener != null) {
                fragment.dataListener.onPairSelected(leftItem, rightItem);
            }
        } catch (Exception e) {
            // An out-of-range row or any other failure ends up here and is only logged, so the
            // listener gets no call.
            Logger.error(QLMTxbjFragment.TAG, e.toString());
        }
    }
}
