/*
 * Holder storing one row's LinearLayout, with a reference to its StockMarketQueryAdapter.
 */
package com.sellalia.stockmarket;

import android.widget.LinearLayout;

class RowHolder {
	final StockMarketQueryAdapter popup;

	RowHolder(StockMarketQueryAdapter popup) {
		this.popup = popup;
	}

	LinearLayout rowLayout;// 行布局
}
