/*
 * Per-row cache for the container whose child cells QueryAdapter fills.
 */
package com.sellalia.options.fragment;

import android.widget.LinearLayout;

class QueryItemHolder {
    LinearLayout container;
    final QueryAdapter adapter;

    QueryItemHolder(final QueryAdapter adapter) {
        this.adapter = adapter;
    }
}
