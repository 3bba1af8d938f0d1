package com.sellalia.common.bean;

/**
 * A code asked for in a quote request.
 */
public class QuoteItem {
    public byte market;
    public String code;
}
