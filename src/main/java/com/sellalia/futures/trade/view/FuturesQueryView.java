/*
 * Calls between the order and trade query screen and its presenter: the screen gives its query
 * type and conditions, and gets back column titles, rows, an error or the empty state.
 */
package com.sellalia.futures.trade.view;

import com.sellalia.futures.trade.bean.FuturesPositionItem;
import com.sellalia.futures.trade.param.FuturesQueryParam;

import java.util.List;

public interface FuturesQueryView {
    /** 0 all orders, 1 working orders, 2 trades. */
    int getType();

    FuturesQueryParam getQueryParam();

    /** The first column's title and the titles of the scrolling columns. */
    void showFields(String name, List<String> fields);

    void hideLoading();

    void showData(List<FuturesPositionItem> items);

    void showError(String message);

    void showEmpty();
}
