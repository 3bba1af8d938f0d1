/*
 * Data only: the prices stay raw ints, while volume and amount are longs so large totals fit.
 */
package com.sellalia.common.bean;

/**
 * One K-line bar (raw int prices).
 */
public class KLine {
    public int date;
    public int open;
    public int high;
    public int low;
    public int close;
    public int preClose;
    public long volume;
    public long amount;
    public int position;
}
