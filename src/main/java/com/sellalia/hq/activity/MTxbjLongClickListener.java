/*
 * On a long press, passes 4 and mStockInfo to startSubMain when mStockInfo is set, and returns
 * true in every case so the press is consumed.
 */
package com.sellalia.hq.activity;

import android.view.View;

// 长按打开选中的合约
 class MTxbjLongClickListener implements View.OnLongClickListener {
    final MTxbjActivity activity;

    MTxbjLongClickListener(MTxbjActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (activity.mStockInfo != null) {
            MTxbjActivity.startSubMain(activity, 4, activity.mStockInfo);
        }
        return true;
    }
}
