/*
 * Dismisses the ProgressPopupWindow when a touch is released above the top edge of its content
 * layout. The popup is full screen, so the area above the panel counts as outside. It consumes
 * every touch on the popup's root view.
 */
package com.sellalia.common.view;

import android.view.MotionEvent;
import android.view.View;

import com.qianlong.dongxing.R;

class PopupTouchListener implements View.OnTouchListener {

    final ProgressPopupWindow popup;

    PopupTouchListener(ProgressPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = popup.contentView.findViewById(R.id.layout_content)
                .getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                popup.dismiss();
            }
        }
        return true;
    }
}
