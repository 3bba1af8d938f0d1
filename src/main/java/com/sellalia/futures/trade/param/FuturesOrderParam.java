/*
 * Order ticket data for OrderService.submit: code, price and quantity stay text as typed, and
 * direction holds one of the four constants.
 */
package com.sellalia.futures.trade.param;

/**
 * A futures order as the ticket fills it: code, price and quantity as typed, and one of the four
 * directions below (they fix buy/sell and open/close together).
 */
public class FuturesOrderParam {
    /** 买开: buy to open. */
    public static final int BUY_OPEN = 0;
    /** 卖开: sell to open. */
    public static final int SELL_OPEN = 1;
    /** 买平: buy to close. */
    public static final int BUY_CLOSE = 2;
    /** 卖平: sell to close. */
    public static final int SELL_CLOSE = 3;

    public String code;
    public String price;
    public String quantity;
    /**
     * submit splits this into two wire flags, so a value outside 0 to 3 goes out as buy and open.
     */
    public int direction;
}
