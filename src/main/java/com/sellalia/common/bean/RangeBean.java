package com.sellalia.common.bean;

/**
 * Request for a range of information items.
 */
public class RangeBean {
    public int type;
    public int typeId;
    public int start;
    public int count;
}
