/*
 * On a click, takes the code of the menu item at the clicked position, saves it under
 * TXbj_title_zqdm, returns it to the caller with result code 103 and closes the screen.
 */
package com.sellalia.hq.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Saves the clicked title's code and returns it to the caller
 */
 class TitleItemClickListener implements AdapterView.OnItemClickListener {
    final TxbjTitleManageActivity activity;

    TitleItemClickListener(TxbjTitleManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes the shared menu directly, so the list must show menu items
        // in the same order.
        String code = activity.qlApp.mTMenu.items.get(position).code;
        activity.qlApp.spUtils.putString("TXbj_title_zqdm", code);
        Intent intent = new Intent();
        intent.putExtra("TXbj_title_zqdm", code);
        activity.setResult(103, intent);
        activity.finish();
    }
}
