package com.sellalia.options.fragment;

import android.widget.LinearLayout;

/**
 * Stored as the row's tag so a recycled row reaches its cell layout directly.
 */
class QueryItemHolder2 {

    LinearLayout itemLayout;
    final QueryContractAdapter adapter;

    QueryItemHolder2(QueryContractAdapter arg1) {
        super();
        this.adapter = arg1;
    }
}
