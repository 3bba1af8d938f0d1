/*
 * Handles a pick in the drop-down list by copying the chosen string into loginWayView and then
 * closing the popup.
 */
package com.sellalia.login;

import android.view.View;
import android.widget.AdapterView;

/**
 * 下拉选择item点击监听
 *
 */
class DropDownItemClickListener implements AdapterView.OnItemClickListener {
    final QLDropDownListView dropDown;

    DropDownItemClickListener(QLDropDownListView dropDown) {
        this.dropDown = dropDown;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item is cast to CharSequence, so every item in the adapter must be one.
        dropDown.loginWayView.setText((CharSequence) dropDown.adapter.getItem(position));
        dropDown.dismissPopup();
    }
}
