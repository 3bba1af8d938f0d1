/*
 * Inherits every MaxAmountQuery field. entrustNo and cancelFlag are strings, and the added ints
 * default to 0 until set.
 */
package com.sellalia.common.bean;

/**
 * Request for an order (options or stock), also used for withdrawals: the fields of the
 * maximum quantity query and those below.
 */
public class OrderRequest extends MaxAmountQuery {
    public int entrustStatus;
    public String entrustNo;
    public String cancelFlag;
    public int requestType;
    public int priceMode;
    public int channel;
}
