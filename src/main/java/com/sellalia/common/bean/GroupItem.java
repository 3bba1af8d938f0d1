/*
 * Data only: the figures are display strings, strategyType is an int, and the legs first and
 * second stay null unless set.
 */
package com.sellalia.common.bean;

/**
 * An options combination offered for margin: one or two legs and the figures shown for it.
 */
public class GroupItem {
    public String title;
    public String name;
    public String code;
    public int strategyType;
    public String quantity;
    public String unitMargin;
    public String exerciseValue;
    public String lastPrice;
    public String totalMargin;
    public PositionInfo first;
    public PositionInfo second;
    public String marginRelease;
    public String stockName;
}
