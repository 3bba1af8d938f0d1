/*
 * Touch handler on the search edit. Any touch brings back the custom keyboard if it is hidden, and
 * lifting a finger over the right-hand drawable clears both the edit and inputBuffer. Returning
 * false lets the edit still handle the touch as usual.
 */
package com.sellalia.stockmarket;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

class ClearTouchListener implements View.OnTouchListener {
	final SearchPopup popup;

	ClearTouchListener(SearchPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (popup.keyboardView.getVisibility() == View.GONE) {
			popup.keyboardView.setVisibility(View.VISIBLE);
		}

		// Index 2 is the right-hand drawable, in the order left, top, right, bottom.
		Drawable drawable = popup.searchEdit.getCompoundDrawables()[2];

		// 如果右边没有图片，不再处理
		if (drawable != null && event.getAction() == MotionEvent.ACTION_UP) {
			// 判断是否在右边按扭处松开时间。
		    if (event.getX() > popup.searchEdit.getWidth() - popup.searchEdit.getPaddingRight()- drawable.getIntrinsicWidth()) {
		    	// Hit test example: with width 400, right padding 10 and a 30 px icon, only a
		    	// release at x above 360 clears.
		    	popup.searchEdit.setText("");
		    	// A new buffer is used, so the next key press starts from empty.
		    	popup.inputBuffer = new StringBuffer();
		    }
		}
		return false;
	}
}
