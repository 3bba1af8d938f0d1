/*
 * Public mutable fields only; nothing checks that market is 1 or 2.
 */
package com.sellalia.common.bean;

/**
 * One shareholder account of a trade login: the account and its market (1 = Shanghai, 2 =
 * Shenzhen).
 */
public class AccountEntry {
    public String account;
    public int market;
}
