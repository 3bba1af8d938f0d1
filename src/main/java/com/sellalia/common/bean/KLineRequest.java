/*
 * Plain fields: market, period and adjustType are bytes and count is a short, so the values must
 * fit those types.
 */
package com.sellalia.common.bean;

/**
 * Request for K-line bars (hq).
 */
public class KLineRequest {
    public byte market;
    public String code;
    public byte period;
    public byte adjustType;
    public int startTime;
    public int endTime;
    public short count;
}
