/*
 * Handler for the second delete key, with the same code as DeleteOneListener: drops the buffer's
 * last character and refreshes searchEdit, doing nothing when empty.
 */
package com.sellalia.stockmarket;

import android.view.View;

class DeleteTwoListener implements View.OnClickListener {
	final SearchPopup popup;

	DeleteTwoListener(SearchPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (popup.inputBuffer.length() > 0) {
			popup.inputBuffer.deleteCharAt(popup.inputBuffer.length() - 1);
			popup.searchEdit.setText(popup.inputBuffer.toString());
		}
	}
}
