/*
 * valid flags whether value holds a computed average; a new point is 0 and not valid.
 */
package com.sellalia.common.bean;

/**
 * One moving-average value of a chart.
 */
public class MaPoint {
    public int value;
    public boolean valid;
}
