/*
 * Screen contract PositionPresenter renders into; showQuote's flag is false for event 100 quotes
 * and true for event 101, and getMaxOpenable may return null to skip the query.
 */
package com.sellalia.options.qqtrade.view;

import com.sellalia.common.bean.MaxAmountQuery;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.RecordTable;

import java.util.List;

public interface PositionView  {

    void showContracts(List<String> labels);

    MaxAmountQuery getMaxOpenable(boolean isTransfer);

    void showQuote(boolean isTransfer, QuoteInfo info);

    void showResult(RecordTable table);

    void showQuotes(List<QuoteInfo> adjustedQuotes);

    void showMessage(String message);

    void showWarning(String message);

    void showError(String error);
}
