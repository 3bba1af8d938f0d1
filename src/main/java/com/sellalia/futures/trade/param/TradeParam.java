/*
 * The caller's account, which accountOf uses only when no login account is stored.
 */
package com.sellalia.futures.trade.param;

/**
 * The account a futures request is made for (field 1 of the request, see FuturesService).
 */
public class TradeParam {
    public String account;
}
