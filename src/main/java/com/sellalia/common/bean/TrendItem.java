package com.sellalia.common.bean;

/**
 * One tick of a detail or trend list. price and time may be deltas until summed.
 */
public class TrendItem {
    public int time;
    public int price;
    public byte direction;
    public int volume;
    public int hands;
    public boolean fullTime;
    public int change;
    public int positionChange;
    public byte nature;
}
