/*
 * Pairs a label with a CellValue, which carries text and color, as one row, and keeps a reference
 * to the owning K-line view.
 */
package com.sellalia.common.view;

import com.sellalia.common.bean.CellValue;

class CapacityItem {

    final CapacityKLineView kLineView;
    public String key;
    public CellValue value;

    public CapacityItem(CapacityKLineView capacityKLineView, String key, CellValue value) {
        kLineView = capacityKLineView;
        this.key = key;
        this.value = value;
    }
}
