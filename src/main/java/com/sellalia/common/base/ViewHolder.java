/*
 * Keeps the row layout that MQueryAdapter fills, reused through the view tag.
 */
package com.sellalia.common.base;

import android.widget.LinearLayout;

class ViewHolder {
    LinearLayout listLayout;
    final MQueryAdapter adapter;

    ViewHolder(MQueryAdapter mQueryAdapter) {
        this.adapter = mQueryAdapter;
    }
}
