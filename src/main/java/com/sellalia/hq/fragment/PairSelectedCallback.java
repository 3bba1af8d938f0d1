/*
 * Receives a left and a right QuoteInfo; both are null for unmapped visibleIndex values.
 */
package com.sellalia.hq.fragment;

import com.sellalia.common.bean.QuoteInfo;

public interface PairSelectedCallback {
    void onPairSelected(QuoteInfo left, QuoteInfo right);
}
