/*
 * On click, sets the activity's data helper as the quote network's handler, reads that handler
 * back, and shows a search popup built from the app, context, that handler and the refresh view.
 */
package com.sellalia.stockmarket;

import android.os.Handler;
import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final StockMarketActivity activity;

    RefreshClickListener(StockMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.qlApp.mHqNet.setHandler(activity.dataHelper);
        Handler setServerHandler = activity.qlApp.mHqNet.getHandler();
        SearchPopup.obtain(activity.qlApp, activity.context, setServerHandler, activity.refreshView).show();
    }
}
