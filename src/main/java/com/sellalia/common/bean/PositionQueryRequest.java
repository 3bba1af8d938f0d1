/*
 * Plain fields: accountType and queryType are ints defaulting to 0, and the strings are null.
 */
package com.sellalia.common.bean;

/**
 * Request for the options positions.
 */
public class PositionQueryRequest {
    public String fundAccount;
    public String password;
    public String sessionId;
    public int accountType;
    public int queryType;
}
