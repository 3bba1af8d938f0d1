/*
 * A plain holder of public fields with no logic: each string stays null and each int stays 0 until
 * the caller sets it.
 */
package com.sellalia.common.bean;

/**
 * Request for an automatic exercise setting (146/231).
 */
public class ExerciseOrderRequest {
    public String fundAccount;
    public String password;
    public String holderAccount;
    public String code;
    public int market;
    public String contractType;
    public int settingWay;
    public int strategyType;
    public String strategyValue;
    public int operType;
    public String agreementQuantity;
    public String contractNumber;
    public String underlyingCode;
    public String contractMonth;
}
