/*
 * Plain request holder with public fields.
 */
package com.sellalia.common.bean;

/**
 * Request for an options query over an account, with an optional date range.
 */
public class AccountRequest {
    public String fundAccount;
    public String password;
    public String branch;
    public String startDate;
    public String endDate;
    public int startIndex;
    public int count;
    /**
     * A String here, unlike the int queryType of AccountQueryRequest.
     */
    public String queryType;
}
