/*
 * One object serves both ways: the account, password, branch, dates, startIndex and rowCount
 * fields describe the query, and the rest hold a reply row.
 */
package com.sellalia.common.bean;

/**
 * A 146 stock holdings row (146/10) and the fund query it is asked with.
 */
public class AccountFundInfo implements java.io.Serializable {
    public String fundAccount;
    public String password;
    public String branch;
    public String startDate;
    public String endDate;
    public int startIndex;
    public int rowCount;
    /**
     * Amounts, prices and profits stay strings as received; only the market and the quantities are
     * ints.
     */
    public String marketValue;
    public String profitLoss;
    public String totalAssets;
    public String floatingPnl;
    public String withdrawableCash;
    public String availableFunds;
    public String floatProfit;
    public String stockCode;
    public String stockName;
    public String marketCode;
    public int market;
    public int availableQty;
    public int holdQty;
    public String costPrice;
    public String markProfit;
    public String profitCostPrice;
}
