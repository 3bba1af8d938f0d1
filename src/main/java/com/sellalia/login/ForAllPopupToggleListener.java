/*
 * Toggles the combined login screen's title menu: a click opens the popup just below the title,
 * offset 20 pixels down, or closes it if it is showing.
 */
package com.sellalia.login;

import android.view.View;

class ForAllPopupToggleListener implements View.OnClickListener {
    private final QLLoginForAllActivity activity;

    ForAllPopupToggleListener(QLLoginForAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Does nothing while popupWindow is null.
        if (this.activity.popupWindow != null && !this.activity.popupWindow.isShowing()) {
            this.activity.popupWindow.showAsDropDown(this.activity.tvTitle, 0, 20);
        } else if (this.activity.popupWindow != null) {
            this.activity.popupWindow.dismiss();
        }
    }
}
