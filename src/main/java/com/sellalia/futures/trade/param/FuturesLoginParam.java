/*
 * Login form data: LoginService.login(param) sends account, password, terminalInfo, deviceId and
 * version, and keeps account for later requests; it never reads serverInfo.
 */
package com.sellalia.futures.trade.param;

/**
 * What the login form gives LoginService. serverInfo is the server as "host:port|label"; when it
 * is empty, LoginService takes [FuturesIp] ip1 of the futures config.
 */
public class FuturesLoginParam {
    public String account;
    public String password;
    public String serverInfo;
    public String terminalInfo;
    public String deviceId;
    public String version;
}
