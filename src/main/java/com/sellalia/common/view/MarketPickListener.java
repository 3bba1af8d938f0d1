/*
 * Receives the market label confirmed in MarketPicker's bottom popup.
 */
package com.sellalia.common.view;

public interface MarketPickListener {

    /**
     * 市别选中事件监听
     */
    void onMarketSelected(String market);

}
