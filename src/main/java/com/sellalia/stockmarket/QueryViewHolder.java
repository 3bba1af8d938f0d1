/*
 * Caches a QueryAdapter row's layout so recycled rows skip the lookup.
 */
package com.sellalia.stockmarket;

import android.widget.LinearLayout;

class QueryViewHolder {
	final QueryAdapter adapter;

	QueryViewHolder(QueryAdapter adapter) {
		this.adapter = adapter;
	}

	LinearLayout rowLayout;// 行布局
}
