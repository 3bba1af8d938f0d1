/*
 * Adds an exchange code and an int query mode to the inherited account and contract fields.
 */
package com.sellalia.common.bean;

/**
 * Request for the automatic exercise settings.
 */
public class ExerciseSettingQueryRequest extends HolderContractQueryRequest {
    public String exchangeCode;
    public int queryMode;
}
