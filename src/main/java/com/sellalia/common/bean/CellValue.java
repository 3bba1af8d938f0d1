/*
 * Plain holder for one table cell's text and colours.
 */
package com.sellalia.common.bean;

/**
 * A text with its colours, as shown in a table cell. bgColor -1 means no background.
 */
public class CellValue {
    public String text;
    public int color;
    /**
     * Initialised here so that a cell made with either constructor has no background until one is
     * set.
     */
    public int bgColor = -1;
    public int trend;
    public int leftState;
    public int rightState;
    public boolean defaultSelected;

    public CellValue() {
    }

    public CellValue(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
