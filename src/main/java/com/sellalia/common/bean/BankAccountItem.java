/*
 * Plain holder of one bank query row, all fields strings.
 */
package com.sellalia.common.bean;

/**
 * One bank account row of the bank query.
 */
public class BankAccountItem {
    public String bankCode;
    public String bankName;
    public String currency;
    public String bankAccount;
    public String thirdPartyAccount;
}
