/*
 * A followed or picked contract with no logic. Because the stored JSON keys are the field names,
 * renaming a field would drop that value from data already saved.
 */
package com.sellalia.common.bean;

/**
 * A contract the user follows or picks. Stored as JSON in prefs ("hyinfo", "zx_data"), so the
 * field names are the JSON keys. direction, designateFlag and strategyType are -1 when unset.
 */
public class HyInfo {
    public String name;
    public String code;
    public byte market;
    public String callPut;
    /**
     * The default is -1 rather than 0, so a stored 0 can be told apart from an unset value.
     */
    public int direction = -1;
    public int designateFlag = -1;
    public int strategyType = -1;
    public boolean remind;
    public String hyType;
    public String costPrice;
    public String underlyingCode;
    public int underlyingMarket;
    public String contractUnit;
}
