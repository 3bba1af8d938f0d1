/*
 * Passes the clicked tab view and its tag, the bound StockItem, to the adapter's itemListener.
 */
package com.sellalia.stockmarket;

import android.view.View;

class SubtitleClickListener implements View.OnClickListener {
	final SubtitleAdapter adapter;

	SubtitleClickListener(SubtitleAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.itemListener.onItemSelected(v, v.getTag());
	}
}
