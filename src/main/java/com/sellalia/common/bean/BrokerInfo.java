/*
 * code 0 is what QlMobileApp falls back to when neither prefs nor ini give one.
 */
package com.sellalia.common.bean;

/**
 * A broker: code and name.
 */
public class BrokerInfo {
    public int code;
    public String name;
}
