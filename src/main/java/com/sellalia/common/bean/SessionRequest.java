package com.sellalia.common.bean;

/**
 * Request for a session list.
 */
public class SessionRequest {
    public byte type;
    public String account;
    public short start;
    public short count;
}
