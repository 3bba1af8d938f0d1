package com.sellalia.common.bean;

/**
 * Request for an exercise order or an automatic exercise setting.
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
    public int exerciseQuantity;
    public int orderType;
    public int direction;
    public int openClose;
    public int exerciseType;
    public String price;
    public int quantity;
    public int entrustProperty;
}
