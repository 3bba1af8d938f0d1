/*
 * Closes the stock market screen when its back control is clicked, by finishing the activity it
 * was given.
 */
package com.sellalia.stockmarket;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final StockMarketActivity activity;

    BackClickListener(StockMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View sender) {
        activity.finish();
    }
}
