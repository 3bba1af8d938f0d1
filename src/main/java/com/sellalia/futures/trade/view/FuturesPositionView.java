/*
 * Calls the positions screen takes: a loading indicator, errors, the six column titles with
 * colours, and one FuturesPositionItem per held contract.
 */
package com.sellalia.futures.trade.view;

import com.sellalia.futures.trade.bean.FuturesPositionItem;

import java.util.List;

public interface FuturesPositionView {
    void showLoading();

    void hideLoading();

    void showError(String error);

    /** Six header titles and their colours. */
    void showFields(List<String> fields, List<Integer> fieldColors);

    void showAccount(List<FuturesPositionItem> positions);
}
