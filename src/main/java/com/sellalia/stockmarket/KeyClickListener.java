/*
 * Key handler for the custom keyboard: appends the pressed button's label to inputBuffer and shows
 * the result in searchEdit.
 */
package com.sellalia.stockmarket;

import android.view.View;
import android.widget.Button;

class KeyClickListener implements View.OnClickListener {
	final SearchPopup popup;

	KeyClickListener(SearchPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View btn) {
		if (popup.inputBuffer.length() < popup.maxInputLength) {// 检查输入字符串长度，方式字符过多的溢出可能
			// Labels can be several characters and the check is made before appending, so a
			// 7-character buffer plus "600" reaches 10.
			popup.inputBuffer.append(((Button) btn).getText().toString());
			popup.searchEdit.setText(popup.inputBuffer.toString());
		}
	}
}
