/*
 * Callback that receives one chosen QuoteInfo; StrategyIndexListener invokes it through the
 * fragment's resultListener.
 */
package com.sellalia.hq.fragment;

import com.sellalia.common.bean.QuoteInfo;

public interface ItemSelectedCallback {
    void onItemSelected(QuoteInfo item);
}
