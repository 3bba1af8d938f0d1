/*
 * Carries a position index and its PositionInfo; HoldingListService.parseHoldings posts one with
 * index 0.
 */
package com.sellalia.options.qqtrade.event;

import com.sellalia.common.bean.PositionInfo;

public class PositionEvent {

    public int position;
    public PositionInfo info;

    public PositionEvent(int position, PositionInfo info) {
        this.position = position;
        this.info = info;
    }
}
