/*
 * Stores the stock picked in the popup as the activity's selected item and shows its name in the
 * stock label.
 */
package com.sellalia.hq.activity;

import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.view.StockPickListener;

 class StockSelectListener implements StockPickListener {
    final HybjFilterActivity activity;

    StockSelectListener(HybjFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStockPicked(MenuItem stock) {
        // A null stock clears the label and leaves selectedItem null.
        activity.selectedItem = stock;
        activity.stockView.setText(stock == null ? "" : stock.name);
    }
}
