/*
 * Data only: tradeType picks the operation, and every field stays unset until the caller fills it.
 */
package com.sellalia.common.bean;

/**
 * Request for a holding detail (146/215); tradeType 43 lock, 44 unlock.
 */
public class HoldingBean {
    public String fundAccount;
    public String password;
    public String holderAccount;
    public String code;
    public int market;
    public int tradeType;
}
