/*
 * Adds priceType and quantity to the fields inherited from HoldingBean.
 */
package com.sellalia.common.bean;

/**
 * Request for a lock/unlock detail (146/216) with its quantity; tradeType 43 lock, 44 unlock.
 */
public class DetailBean extends HoldingBean {
    public int priceType;
    public String quantity;
}
