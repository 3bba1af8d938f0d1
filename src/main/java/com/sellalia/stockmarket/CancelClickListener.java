/*
 * Cancel button handler that closes the search popup; closing the window also fires
 * PopupDismissListener.
 */
package com.sellalia.stockmarket;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final SearchPopup popup;

	CancelClickListener(SearchPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
