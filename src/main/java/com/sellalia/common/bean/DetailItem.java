/*
 * Plain holder with three constructors that fill two, three or five fields.
 */
package com.sellalia.common.bean;

/**
 * A labelled row of an order book or detail list: label, coloured value and a note (the volume).
 */
public class DetailItem {
    public String label;
    public CellValue value;
    public String note;
    public String extraText;
    public CellValue extraValue;

    public DetailItem() {
    }

    public DetailItem(String label, CellValue value, String note) {
        this.label = label;
        this.value = value;
        this.note = note;
    }

    public DetailItem(String label, CellValue value, String note, String extraText, CellValue extraValue) {
        // Chains to the three-argument constructor and then sets only the extras; with the shorter
        // constructors extraText and extraValue stay null.
        this(label, value, note);
        this.extraText = extraText;
        this.extraValue = extraValue;
    }
}
