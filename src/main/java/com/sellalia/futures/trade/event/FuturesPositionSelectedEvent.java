/*
 * Carries the contract code of a picked position row, fixed when the event is built.
 */
package com.sellalia.futures.trade.event;

/**
 * Posted when a position row is picked; the ticket takes the contract code.
 */
public class FuturesPositionSelectedEvent {
    public final String code;

    public FuturesPositionSelectedEvent(String code) {
        this.code = code;
    }
}
