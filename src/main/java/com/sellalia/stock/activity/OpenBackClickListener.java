/*
 * Closes the holdings screen by finishing StockOpenActivity when its back view is tapped.
 */
package com.sellalia.stock.activity;

import android.view.View;

class OpenBackClickListener implements android.view.View.OnClickListener {

    final StockOpenActivity activity;

    OpenBackClickListener(StockOpenActivity stockOpenActivity)
    {
        activity = stockOpenActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
