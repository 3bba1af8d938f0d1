/*
 * Click handler that closes its StockWithdrawActivity by calling finish, whatever view was
 * clicked.
 */
package com.sellalia.stock.activity;

import android.view.View;

class StockWithdrawCloseListener implements View.OnClickListener {
    final StockWithdrawActivity activity;

    StockWithdrawCloseListener(StockWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
