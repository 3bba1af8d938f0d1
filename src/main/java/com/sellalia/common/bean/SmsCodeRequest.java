package com.sellalia.common.bean;

/**
 * Request for an SMS code: phone, code and serial number.
 */
public class SmsCodeRequest {
    public String phone;
    public String authCode;
    public String serialNo;
}
