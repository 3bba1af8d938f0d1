/*
 * Lets a screen take code lookup results by implementing only showHq11Info; the default
 * onQuoteList forwards every list to it unchanged.
 */
package com.sellalia.hq.listener;

import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.hq.callback.QuoteListCallback;

import java.util.List;

/**
 * The list of codes found by a code lookup (100/11), as HqResultDispatcher reports it.
 */
public interface HqCallback extends QuoteListCallback {
    void showHq11Info(List<QuoteInfo> list);

    /**
     * Overriding this instead stops showHq11Info from being called.
     */
    @Override
    default void onQuoteList(List<QuoteInfo> quoteInfos) {
        showHq11Info(quoteInfos);
    }
}
