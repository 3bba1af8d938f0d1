/*
 * On popup dismissal, clears the thread reference so the next init starts a new
 * DelayRequestThread.
 */
package com.sellalia.stockmarket;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final SearchPopup popup;

	PopupDismissListener(SearchPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onDismiss() {
		popup.requestThread = null;
	}
}
