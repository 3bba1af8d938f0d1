/*
 * Delete-key handler: removes the last character of the popup's inputBuffer and shows the shorter
 * text in searchEdit; an empty buffer leaves both unchanged.
 */
package com.sellalia.stockmarket;

import android.view.View;

class DeleteOneListener implements View.OnClickListener {
	final SearchPopup popup;

	DeleteOneListener(SearchPopup popup) {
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
