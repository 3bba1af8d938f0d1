/*
 * Plain fields: pwdType is an int defaulting to 0, and the strings are null until set.
 */
package com.sellalia.common.bean;

/**
 * Request to change a trade password.
 */
public class ModifyPwdRequest {
    public String fundAccount;
    public String password;
    public String oldPwd;
    public String newPwd;
    public int pwdType;
}
