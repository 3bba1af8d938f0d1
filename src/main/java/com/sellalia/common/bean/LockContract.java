/*
 * Row data with no logic: the quantities are strings, and fields starts as an empty map keyed by
 * integer for any further values of the row.
 */
package com.sellalia.common.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * A contract row of the lock/unlock screens.
 */
public class LockContract {
    public String code;
    public String name;
    public int market;
    public String shareholderAccount;
    public String mainQuantity;
    public String otherQuantity;
    public String lockableQty;
    public String unlockableQty;
    public Map<Integer,String> fields = new HashMap<Integer,String>();
}
