package com.sellalia.common.bean;

/**
 * One minute point of the trend chart.
 */
public class TrendPoint {
    public String time;
    public int price;
    public int avgPrice;
    public long volume;
    public long openInterest;
    public long totalVolume;
    public long totalAmount;
    public long amount;
}
