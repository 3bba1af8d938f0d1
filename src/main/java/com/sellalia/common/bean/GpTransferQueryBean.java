/*
 * Only an account and a password, both null until the caller sets them.
 */
package com.sellalia.common.bean;

/**
 * Request for the stock fund query.
 */
public class GpTransferQueryBean {
    public String fundAccount;
    public String password;
}
