/*
 * Callback for the MenuItem chosen in StockPicker, or null when the wheel position has no item.
 */
package com.sellalia.common.view;

import com.sellalia.common.bean.MenuItem;

/**
 * Receives the underlying chosen in the StockPicker.
 */
public interface StockPickListener {
    void onStockPicked(MenuItem stock);
}
