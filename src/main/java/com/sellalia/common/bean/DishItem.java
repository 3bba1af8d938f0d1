/*
 * Plain holder with a name and two cells per side, filled at once by the six-argument constructor
 * or field by field.
 */
package com.sellalia.common.bean;

/**
 * One row of the quote panel: a label and two cells on the left and on the right.
 */
public class DishItem {
    public String leftName;
    public CellValue leftPrice;
    public CellValue leftValue;
    public String rightName;
    public CellValue rightPrice;
    public CellValue rightValue;

    public DishItem() {
    }

    /**
     * Arguments go in field order, left side first; none is copied or checked for null.
     */
    public DishItem(String leftName, CellValue leftPrice, CellValue leftValue, String rightName, CellValue rightPrice,
            CellValue rightValue) {
        this.leftName = leftName;
        this.leftPrice = leftPrice;
        this.leftValue = leftValue;
        this.rightName = rightName;
        this.rightPrice = rightPrice;
        this.rightValue = rightValue;
    }
}
