/*
 * days is a boxed Short, so it is null rather than 0 until set.
 */
package com.sellalia.common.bean;

/**
 * Request for the minute (trend) data of one code (hq).
 */
public class MinuteRequest {
    public byte market;
    public String code;
    public Short days;
}
