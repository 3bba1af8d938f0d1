package com.sellalia.common.bean;

/**
 * Request for a report; also carries the watch-list codes.
 */
public class ReportRecord {
    public int type;
    public int mode;
    public byte[] data;
    public int dataLength;
    public int market;
    public int start;
    public int count;
    public int order;
    public int extra;
    public String codes;
}
