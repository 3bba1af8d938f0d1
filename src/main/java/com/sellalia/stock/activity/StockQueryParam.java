/*
 * Holds one query option for a StockQueryActivity: a mutable enabled flag and a display label.
 */
package com.sellalia.stock.activity;

class StockQueryParam {
    final StockQueryActivity queryActivity;
    public boolean enabled;
    public String label;

    public StockQueryParam(StockQueryActivity activity, boolean enabled, String label) {
        queryActivity = activity;
        this.enabled = enabled;
        this.label = label;
    }
}
