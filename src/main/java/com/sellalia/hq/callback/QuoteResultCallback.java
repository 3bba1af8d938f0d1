/*
 * Callback reporting a success flag together with one QuoteInfo result.
 */
package com.sellalia.hq.callback;

import com.sellalia.common.bean.QuoteInfo;

public interface QuoteResultCallback {
    void onQuoteResult(boolean result, QuoteInfo quoteInfo);
}
