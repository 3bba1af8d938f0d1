/*
 * Callback that receives the MenuItem confirmed in MarketWheelPopup.
 */
package com.sellalia.common.view;

import com.sellalia.common.bean.MenuItem;

public interface OnMarketSelectedListener {
    void onMarketSelected(MenuItem item);
}
