/*
 * Plain request holder; market, queryType and agreementType are ints.
 */
package com.sellalia.common.bean;

/**
 * Request for the options agreement query.
 */
public class AgreementQueryRequest {
    public String fundAccount;
    public String password;
    public String holderAccount;
    public int market;
    public int queryType;
    public int agreementType;
}
