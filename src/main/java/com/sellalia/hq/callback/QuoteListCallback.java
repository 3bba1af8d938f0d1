/*
 * Callback that receives a whole list of QuoteInfo results at once.
 */
package com.sellalia.hq.callback;

import com.sellalia.common.bean.QuoteInfo;

import java.util.List;

public interface QuoteListCallback {
    void onQuoteList(List<QuoteInfo> quoteInfos);
}
