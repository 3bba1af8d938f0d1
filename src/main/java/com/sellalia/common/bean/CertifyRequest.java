/*
 * Plain request holder; qsdm is the int broker code, yybdm a string.
 */
package com.sellalia.common.bean;

/**
 * Request for the certify (phone) login.
 */
public class CertifyRequest {
    public int platform;
    public int product;
    public int version;
    public String deviceId;
    public String phone;
    public int qsdm;
    public String yybdm;
    public String password;
    public String deviceToken;
}
