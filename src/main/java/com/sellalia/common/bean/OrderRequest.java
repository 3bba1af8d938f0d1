package com.sellalia.common.bean;

/**
 * Request for an order (options or stock), also used for withdrawals.
 */
public class OrderRequest {
    public String fundAccount;
    public String password;
    public String holderAccount;
    public String code;
    public int market;
    public int direction;
    public int openClose;
    public int orderType;
    public String price;
    public int quantity;
    public int coveredFlag;
    public String optionType;
    public int limitFlag;
    public int exerciseType;
    public int entrustProperty;
    public int entrustStatus;
    public String entrustNo;
    public String cancelFlag;
    public int requestType;
    public int priceMode;
    public int channel;
}
