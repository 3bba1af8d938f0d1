/*
 * Closes the query menu screen by finishing StockQueryActivity when its back view is tapped.
 */
package com.sellalia.stock.activity;

import android.view.View;

class QueryBackClickListener implements android.view.View.OnClickListener {
    final StockQueryActivity activity;

    QueryBackClickListener(StockQueryActivity stockQueryActivity)
    {
        activity = stockQueryActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
