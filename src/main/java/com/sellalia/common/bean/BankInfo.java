/*
 * Plain holder with public fields, used both for the bank list and for a transfer request.
 */
package com.sellalia.common.bean;

/**
 * A bank of the bank-securities transfer, with the password flags and the transfer request
 * fields.
 */
public class BankInfo implements java.io.Serializable {
    public String fundAccount;
    public String password;
    public String bankCode;
    public String bankName;
    public String bankAccount;
    public String fundPassword;
    public String fundInputPassword;
    public int currencyType;
    public int transferType;
    public int queryType;
    /**
     * The amount is a string, unlike the int type and flag fields.
     */
    public String transferAmount;
    /**
     * The six *PwdFlag ints are kept per direction (balance, stock to bank, bank to stock) and per
     * side (bank or broker/fund password).
     */
    public int balanceBankPwdFlag;
    public int balanceBrokerPwdFlag;
    public int stockToBankFundPwdFlag;
    public int stockToBankBankPwdFlag;
    public int bankToStockFundPwdFlag;
    public int bankToStockBankPwdFlag;
    public int serialQueryFlag;
    public int bankAccountType;
    public int certType;
}
