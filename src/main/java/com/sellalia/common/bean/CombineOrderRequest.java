/*
 * Plain holder with public fields; the codes are strings and the market, directions, strategy and
 * quantity ints.
 */
package com.sellalia.common.bean;

/**
 * Request for an options combination (16/112 open, 113 split, 114 query). Wide tags: 148 fund
 * account, 2 password, 22 market, 1695 combination code, 1696 combination id, 219 strategy type,
 * 1697/1698 first leg code/side, 1699/1700 second leg code/side, 360 quantity.
 */
public class CombineOrderRequest {
    public String fundAccount;
    public String password;
    public int market;
    public String combineCode;
    public String combineId;
    public int strategyType;
    public String firstCode;
    public int firstDirection;
    public String secondCode;
    public int secondDirection;
    public int quantity;
}
