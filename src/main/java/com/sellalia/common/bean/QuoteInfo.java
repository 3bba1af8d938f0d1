/*
 * Holds one quote as public mutable fields with no methods, so the code that fills it and the code
 * that reads it share the object directly and must agree on units.
 */
package com.sellalia.common.bean;

/**
 * A quote of one code. Prices are raw ints to be divided by 10^priceDecimals. The order book
 * arrays hold five levels; volumeUnit and multiplier are 1 until a reply sets them.
 */
public class QuoteInfo {
    public String code;
    public String name;
    public byte market;
    public byte type;
    public int preClose;
    public int preSettle;
    /**
     * Scale for the price fields: with priceDecimals 2, lastPrice 12345 reads as 123.45.
     */
    public byte priceDecimals;
    public int lastPrice;
    public int change;
    public int changeRate;
    public int open;
    public int high;
    public int low;
    public long totalVolume;
    public int nowVolume;
    public long amount;
    public int date;
    public int time;
    public byte inOutFlag;
    public byte nature;
    /**
     * A boxed Short, unlike the primitive fields, so it can be set to null, and auto-unboxing a
     * null throws NullPointerException.
     */
    public Short volumeUnit = 1;
    public int turnoverRate;
    public long floatShares;
    public long totalValue;
    public long floatValue;
    /**
     * Each instance gets its own fixed-length arrays, so indexes outside 0..4 throw
     * ArrayIndexOutOfBoundsException.
     */
    public int[] buyPrices = new int[5];
    public long[] buyVolumes = new long[5];
    public int[] sellPrices = new int[5];
    public long[] sellVolumes = new long[5];
    public int limitUp;
    public int limitDown;
    public int settlePrice;
    public int averagePrice;
    public int expireDate;
    public int optionType;
    public int strikePrice;
    public int strikeBase;
    public char strikeFlag;
    public Short multiplier = 1;
    public long openInterest;
    public long outerVolume;
    public long innerVolume;
    public int impliedVolatility;
    public int theoreticalPrice;
    public int premium;
    public int premiumRate;
    public int intrinsicValue;
    public int leverage;
    public int volumeRatio;
    public int timeValue;
    public int realLeverage;
    public int delta;
    public int gamma;
    public int vega;
    public int theta;
    public int rho;
    public int orderRatio;
    public int amplitude;
    public int peRatio;
    public int pbRatio;
    public int tradeState;
}
