/*
 * Plain request holder with public fields.
 */
package com.sellalia.common.bean;

/**
 * Request for an options account query.
 */
public class AccountQueryRequest {
    public String fundAccount;
    public String password;
    public int queryType;
}
