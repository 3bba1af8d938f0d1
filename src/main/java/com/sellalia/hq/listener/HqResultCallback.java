/*
 * Lets a screen take one quote by implementing showHqInfo. The default onQuoteResult passes its
 * result flag on as init, with the quote unchanged.
 */
package com.sellalia.hq.listener;

import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.hq.callback.QuoteResultCallback;

/**
 * One quote for a screen: init is false for the reply to a request (100/10) and true for a push
 * (101/10), as HqResultDispatcher reports them.
 */
public interface HqResultCallback extends QuoteResultCallback {
    void showHqInfo(boolean init, QuoteInfo quote);

    @Override
    default void onQuoteResult(boolean result, QuoteInfo quoteInfo) {
        showHqInfo(result, quoteInfo);
    }
}
