/*
 * Toggles the drop-down popup on click: a null popupWindow on the view means none is open, so it
 * is shown, otherwise it is dismissed.
 */
package com.sellalia.login;

import android.view.View;

/**
 * 顶部选择面板点击事件监听
 */
class DropDownClickListener implements View.OnClickListener {
    final QLDropDownListView view;

    DropDownClickListener(QLDropDownListView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.popupWindow == null) {
            view.showPopup();
        } else {
            view.dismissPopup();
        }
    }
}
