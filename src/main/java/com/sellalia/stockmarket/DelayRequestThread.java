/*
 * Background poller for the search popup. Every 500 ms it checks canRequest and, when the flag is
 * set, sends the current edit text as a code search and clears the flag. Several settings of the
 * flag within one interval therefore give one request. It loops while the popup's stopped flag is
 * false.
 */
package com.sellalia.stockmarket;

import com.sellalia.utils.Logger;

public class DelayRequestThread extends Thread {
	final SearchPopup popup;

	public DelayRequestThread(SearchPopup popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		while (!popup. stopped) {
			try {
				// An interrupt is printed and the loop goes straight on to the flag check.
				sleep(500L);// 延时500ms再发送
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (popup.canRequest) {
				Logger.info("SearchWnd", "DelayRequestThread--->send request! txt = "+ popup.searchEdit.getText().toString());
				// Runs on this thread, not the UI thread, and reads the edit text again at send
				// time.
				popup.sendRequest(popup.searchEdit.getText().toString());
				popup.canRequest = false;
			}
		}
	}
}
