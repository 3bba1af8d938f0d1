/*
 * ExerciseSettingQueryRequest adds its own fields to these five; market is an int that is 0 until
 * set.
 */
package com.sellalia.common.bean;

/**
 * Request for an options account query by shareholder account and contract.
 */
public class HolderContractQueryRequest {
    public String fundAccount;
    public String password;
    public String holderAccount;
    public String code;
    public int market;
}
