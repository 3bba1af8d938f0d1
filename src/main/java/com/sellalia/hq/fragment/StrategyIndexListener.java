/*
 * Maps a selected row position to one QuoteInfo in dataList and passes it to
 * fragment.resultListener. Each row covers two entries: visibleIndex 0, 3 or 4 takes the odd entry
 * 2p+1, and 1, 2 or 5 takes the even entry 2p.
 */
package com.sellalia.hq.fragment;

import com.sellalia.common.adapter.OnPositionSelectedListener;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.utils.Logger;

class StrategyIndexListener implements OnPositionSelectedListener {
    final QLMTxbjFragment fragment;

    StrategyIndexListener(QLMTxbjFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositionSelected(int position) {
        QuoteInfo selected = null;
        Logger.info(QLMTxbjFragment.TAG, "策略index=" + position);
        switch (fragment.visibleIndex) {
            case 0:
            case 3:
            case 4:
                selected = fragment.dataList.get(position * 2 + 1);
                break;
            case 1:
            case 2:
            case 5:
                selected = fragment.dataList.get(position * 2);
                break;
        }
        // Other visibleIndex values leave selected null, so no callback happens. For example,
        // position 3 with visibleIndex 4 selects index 7.
        if (fragment.resultListener != null && selected != null) {
            fragment.resultListener.onItemSelected(selected);
        }
    }
}
