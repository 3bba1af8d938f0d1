package com.sellalia.hq.activity;

import android.view.View;

// 长按打开选中的合约
 class MTxbjLongClickListener implements View.OnLongClickListener {
    final MTxbjActivity activity;

    MTxbjLongClickListener(MTxbjActivity this$0) {
        activity = this$0;
    }

    @Override
    public boolean onLongClick(View v) {
        if (activity.selectedStock != null) {
            activity.openSubMain(activity,4, activity.selectedStock);
        }
        // Returning false leaves the long press unconsumed, so a normal click can still follow.
        return false;
    }
}
