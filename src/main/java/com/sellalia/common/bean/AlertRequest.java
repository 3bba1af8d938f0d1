/*
 * type, market and order are bytes (up to 127); start and count are shorts (up to 32767).
 */
package com.sellalia.common.bean;

/**
 * Request for a ranked quote list (hq).
 */
public class AlertRequest {
    public byte type;
    public byte market;
    public byte order;
    public short start;
    public short count;
}
