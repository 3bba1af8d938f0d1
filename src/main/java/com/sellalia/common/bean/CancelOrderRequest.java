/*
 * Plain request holder with public fields and no logic.
 */
package com.sellalia.common.bean;

/**
 * Request to cancel an options order.
 */
public class CancelOrderRequest {
    public String fundAccount;
    public String password;
    public String holderAccount;
    public String sessionId;
    /**
     * orderSerialNo and groupNo are ints, while entrustNo and orderNo are strings.
     */
    public int orderSerialNo;
    public String shareholderCode;
    public String marketCode;
    public String tradeCode;
    public String attachedUnit;
    public int groupNo;
    public String entrustNo;
    public String openCloseFlag;
    public String ratio;
    public String executableNum;
    public String orderNo;
}
