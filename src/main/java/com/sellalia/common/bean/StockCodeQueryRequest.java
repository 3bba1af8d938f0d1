package com.sellalia.common.bean;

/**
 * Request for a stock query by code (146/19): tags 1 fund account, 2 password, 7 market, 8 code.
 */
public class StockCodeQueryRequest {
    public String fundAccount;
    public String password;
    public String code;
    public int market;
}
