/*
 * Plain fields: market, queryType, start and count are ints that default to 0.
 */
package com.sellalia.common.bean;

/**
 * Request for the stock holdings (146/10).
 */
public class HoldingQueryBean {
    public String fundAccount;
    public String password;
    public String code;
    public int market;
    public int queryType;
    public int start;
    public int count;
}
