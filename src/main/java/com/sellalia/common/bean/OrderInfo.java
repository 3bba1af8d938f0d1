/*
 * Data only; AppInitializer.getNotices reads code to pick the user's notices.
 */
package com.sellalia.common.bean;

/**
 * An order shown in the notices.
 */
public class OrderInfo {
    public String orderId;
    public String code;
    public String name;
    public double price;
    public int type;
    public int direction;
}
