package com.sellalia.futures.trade.param;

/**
 * Conditions of an order or trade query; the queries take the whole day of the logged-in account,
 * so there is nothing to set yet.
 */
public class FuturesQueryParam {
}
