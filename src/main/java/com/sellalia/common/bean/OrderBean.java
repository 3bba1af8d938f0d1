/*
 * startDate and endDate are strings; accountType is an int defaulting to 0.
 */
package com.sellalia.common.bean;

/**
 * Request for an order or deal query over a date range.
 */
public class OrderBean {
    public String fundAccount;
    public String password;
    public int accountType;
    public String startDate;
    public String endDate;
}
