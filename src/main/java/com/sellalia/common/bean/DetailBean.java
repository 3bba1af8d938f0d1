package com.sellalia.common.bean;

/**
 * Request for a lock/unlock detail (146/216) with its quantity; tradeType 43 lock, 44 unlock.
 */
public class DetailBean {
    public String fundAccount;
    public String password;
    public String holderAccount;
    public String code;
    public int market;
    public int tradeType;
    public int priceType;
    public String quantity;
}
