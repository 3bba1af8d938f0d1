/*
 * Callback that receives an OrderDialog key's text, or its delete or clear marker.
 */
package com.sellalia.common.view;

public interface QuoteClickListener {
    void onQuoteClick(String value);
}
