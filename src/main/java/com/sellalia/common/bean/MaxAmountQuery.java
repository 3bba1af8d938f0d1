/*
 * Plain fields, and also the base of OrderRequest, so every field here is part of an order too;
 * price is kept as a string while quantity is an int.
 */
package com.sellalia.common.bean;

/**
 * Request for the maximum order quantity.
 */
public class MaxAmountQuery {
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
}
