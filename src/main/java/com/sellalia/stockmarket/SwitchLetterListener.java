/*
 * Switches the search keyboard from the number pad to the letter pad, but only while the switch
 * button's label starts with "ABC". Any other label leaves both pads as they are.
 */
package com.sellalia.stockmarket;

import android.view.View;
import android.widget.Button;

class SwitchLetterListener implements View.OnClickListener {
	final SearchPopup popup;
	final Button switchButton;
	final View numberPad;
	final View letterPad;

	SwitchLetterListener(SearchPopup popup, Button switchButton, View numberPad, View letterPad) {
		this.popup = popup;
		this.switchButton = switchButton;
		this.numberPad = numberPad;
		this.letterPad = letterPad;
	}

	@Override
	public void onClick(View v) {
		if (switchButton.getText().toString().startsWith("ABC")) {
			numberPad.setVisibility(View.GONE);
			letterPad.setVisibility(View.VISIBLE);
		}
	}
}
