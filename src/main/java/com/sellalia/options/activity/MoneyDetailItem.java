/*
 * Plain holder for one label and one value, shown as a row by MoneyDetailAdapter.
 */
package com.sellalia.options.activity;

class MoneyDetailItem {
    public String label;
    public String value;
    final MoneyDetailActivity activity;

    MoneyDetailItem(MoneyDetailActivity activity) {
        this.activity = activity;
    }
}
