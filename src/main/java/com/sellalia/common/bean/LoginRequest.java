/*
 * One flat set of public fields serves both the options and the stock login. Nothing here checks,
 * defaults or links them, so each int starts at 0 and each string at null until it is set. account
 * and loginAccount are two separate fields, and filling one does not fill the other.
 */
package com.sellalia.common.bean;

/**
 * Request for a trade login (146/1), options or stock.
 */
public class LoginRequest {
    public int loginType;
    public int accountType;
    public int loginFlag;
    public int loginMode;
    public String account;
    public String password;
    public String phone;
    public String deviceModel;
    public String version;
    public String deviceId;
    public String macAddress;
    public String ipAddress;
    public String imei;
    public String fileVersion;
    public int authType;
    public String authCode;
    public String branchCode;
    public int subType;
    public String protocolVersion;
    public String tradeType;
    public String bankId;
    public String userIdType;
    public String sourceId;
    public String deviceToken;
    public int netId;
    public int extraInfo;
    public int onlineTime;
    public int onlineFlow;
    public String loginAccount;
    public String deviceInfo;
}
