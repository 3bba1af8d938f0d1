package com.sellalia.common.bean;

/**
 * The quote fields the trend chart reads.
 */
public class StockInfo {
    public byte market;
    public int decimals;
    public int time;
    public int high;
    public int low;
    public int lastPrice;
    public int avgPrice;
    public int preClose;
    public int settlePrice;
    public long totalVolume;
    public long totalAmount;
    public long openInterest;
    public Short volumeUnit = 1;
}
