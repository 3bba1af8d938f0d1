package com.sellalia.stockmarket;

import android.view.View;
import android.widget.AdapterView;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
	final SearchPopup popup;

	ResultItemClickListener(SearchPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Forwards only the row position; the item data stays in the popup's resultData.
		popup.onResultSelected(position);
	}
}
