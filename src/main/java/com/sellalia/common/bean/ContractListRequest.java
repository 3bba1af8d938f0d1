/*
 * Plain holder; the six filter bytes use -1 for none, and values must lie in -128..127.
 */
package com.sellalia.common.bean;

/**
 * Request for the contract list with filter and sort (hq, 145/28). Bytes 25..30 of the request:
 * listType (call/put), sortField, sortOrder, filter (moneyness), date (expiry), mode (activity);
 * -1 means no filter.
 */
public class ContractListRequest {
    public byte market;
    public String code;
    public byte listType;
    public byte sortField;
    public byte sortOrder;
    public byte filter;
    public byte date;
    public byte mode;
    public short start;
    public short count;
}
