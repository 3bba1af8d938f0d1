/*
 * A plain mutable holder for one order leg; PolicyOrder keeps these in sending order. price and
 * entrustPrice are set separately, and nothing here keeps them in step.
 */
package com.sellalia.policy.chart;

/**
 * One order of a strategy. price is in ticks (price x 10^precision), entrustPrice the same price
 * as the text sent; type 1 buy, 2 sell; optionType "C" or "P"; coveredFlag 1 = covered sell.
 * margin is the unit margin from the 146/252 reply.
 */
public class PolicyLeg {
    public String name;
    public String code;
    public String optionType;
    public String entrustPrice;
    public String margin;
    public int market;
    public int precision;
    public int type;
    public int coveredFlag;
    public int price;
}
