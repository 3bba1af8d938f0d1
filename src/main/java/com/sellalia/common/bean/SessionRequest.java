package com.sellalia.common.bean;

/**
 * Request for a session list.
 */
public class SessionRequest {
    public byte type;
    /** The fixed 20-byte account slot of 145/29 (MessageBuilder copies exactly 20 bytes); empty = NULs. */
    public String account = new String(new char[20]);
    public short start;
    public short count;
}
