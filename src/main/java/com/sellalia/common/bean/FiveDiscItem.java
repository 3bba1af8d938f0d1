/*
 * Data only: the empty constructor leaves all three fields null, and the other assigns them as
 * given, keeping the same CellValue reference.
 */
package com.sellalia.common.bean;

/**
 * One level of the five-level order book: name, coloured price and volume.
 */
public class FiveDiscItem {
    public String name;
    public CellValue price;
    public String volume;

    public FiveDiscItem() {
    }

    public FiveDiscItem(String name, CellValue price, String volume) {
        this.name = name;
        this.price = price;
        this.volume = volume;
    }
}
