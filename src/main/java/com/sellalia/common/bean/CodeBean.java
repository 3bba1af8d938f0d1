/*
 * Plain holder of the account and password pair.
 */
package com.sellalia.common.bean;

/**
 * Request for a query that needs only the account.
 */
public class CodeBean {
    public String fundAccount;
    public String password;
}
