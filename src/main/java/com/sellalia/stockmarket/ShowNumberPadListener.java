/*
 * Shows the number pad and hides the letter pad of the search keyboard; SearchPopup binds it to
 * the btn_turn123 key.
 */
package com.sellalia.stockmarket;

import android.view.View;

class ShowNumberPadListener implements View.OnClickListener {
	final SearchPopup popup;
	final View numberPad;
	final View letterPad;

	ShowNumberPadListener(SearchPopup popup, View numberPad, View letterPad) {
		this.popup = popup;
		this.numberPad = numberPad;
		this.letterPad = letterPad;
	}

	@Override
	public void onClick(View v) {
		numberPad.setVisibility(View.VISIBLE);
		letterPad.setVisibility(View.GONE);
	}
}
