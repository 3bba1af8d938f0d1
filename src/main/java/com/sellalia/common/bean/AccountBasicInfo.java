/*
 * Plain holder with public mutable fields and no logic or validation.
 */
package com.sellalia.common.bean;

/**
 * Login data of one trade account (options or stock), shared by the screens after 146/1.
 */
public class AccountBasicInfo {
    public String fundAccount;
    public String password;
    public String name;
    public String customerNo;
    public String branchNo;
    public String loginAccount;
    public int loginType;
    public int accountType;
    public String tradeType;
    public int authType;
    public String authCode;
    public String modifyPwdFlag;
    /**
     * Held as a plain string like password.
     */
    public String sessionId;
}
