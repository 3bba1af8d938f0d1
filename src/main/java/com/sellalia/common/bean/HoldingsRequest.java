/*
 * Just a fund account and a password, both null until the caller sets them.
 */
package com.sellalia.common.bean;

/**
 * Request for the options holdings.
 */
public class HoldingsRequest {
    public String fundAccount;
    public String password;
}
