/*
 * Holds a contract row's cell layout and its adapter, kept with the row for reuse.
 */
package com.sellalia.options.fragment;

import android.widget.LinearLayout;

/**
 * Stored as the row's tag so a recycled row reaches its cell layout directly.
 */
class QueryContractItemHolder {

    LinearLayout itemLayout;
    final QueryContractAdapter adapter;

    QueryContractItemHolder(QueryContractAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
