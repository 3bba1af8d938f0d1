/*
 * Pairs a label with a CellValue, which carries text and color, as one trend popup row, and keeps
 * its owning TrendLayout.
 */
package com.sellalia.common.view;

import com.sellalia.common.bean.CellValue;

public class TrendItem {

    final TrendLayout layout;
    public String key;
    public CellValue value;

    public TrendItem(TrendLayout trendLayout, String key, CellValue value) {
        layout = trendLayout;
        this.key = key;
        this.value = value;
    }
}
