package com.sellalia.common.bean;

/**
 * Request for the automatic exercise settings.
 */
public class ExerciseSettingQueryRequest extends AccountQueryRequest2 {
    public String exchangeCode;
    public int queryMode;
}
