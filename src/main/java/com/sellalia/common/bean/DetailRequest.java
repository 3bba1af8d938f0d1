/*
 * count is a boxed Short, so it can be null, unlike the primitive shorts of the other requests.
 */
package com.sellalia.common.bean;

/**
 * Request for the tick detail of one code (hq).
 */
public class DetailRequest {
    public byte market;
    public String code;
    public Short count;
}
