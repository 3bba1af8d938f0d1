/*
 * Plain public fields with no logic: every int defaults to 0 and every string to null until the
 * caller sets it.
 */
package com.sellalia.common.bean;

/**
 * Request for the quote server login.
 */
public class HqLoginRequest {
    public String version;
    public int osType;
    public int product;
    public int qsdm;
    public int yybdm;
    public String passport;
    public int pmdType;
    public int pmdVersion;
    public int ext;
    public String phone;
    public String deviceToken;
}
