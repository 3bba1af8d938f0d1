/*
 * Display callbacks the presenter drives: title tabs, sort buttons, bottom strip items and a
 * loading indicator.
 */
package com.sellalia.futures.hq;

import com.sellalia.stockmarket.StockItem;

import java.util.ArrayList;

public interface FuturesView {
    void showTitles(ArrayList<StockItem> titleItems);
    void showGroupButtons(ArrayList<StockItem> groupButtons);
    void showBottomItems(ArrayList<StockItem> bottomItems);
    void showLoading();
}
