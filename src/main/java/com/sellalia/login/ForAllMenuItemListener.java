/*
 * Click handler for one entry of the combined login screen's title menu; it sets the title to the
 * entry text, closes the menu and swaps the matching login fragment into fl_content.
 */
package com.sellalia.login;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.futures.trade.fragment.QLFuturesLoginFragment;

class ForAllMenuItemListener implements View.OnClickListener {
    private final QLLoginForAllActivity activity;
    private String itemText;

    public ForAllMenuItemListener(QLLoginForAllActivity activity, String text) {
        this.activity = activity;
        this.itemText = text;
    }

    @Override
    public void onClick(View v) {
        this.activity.tvTitle.setText(this.itemText);
        if (this.activity.popupWindow != null) {
            this.activity.popupWindow.dismiss();
        }
        FragmentManager fm = this.activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Matching is by substring of the entry text: options (期权), stocks (股票) or futures (期货).
        // Text that matches none commits an empty transaction and the current fragment stays.
        if (this.itemText.contains("期权")) {
            transaction.replace(R.id.fl_content, new QLLoginQQFragment());
        } else if (this.itemText.contains("股票")) {
            transaction.replace(R.id.fl_content, new QLLoginGpFragment());
        } else if (this.itemText.contains("期货")) {
            transaction.replace(R.id.fl_content, new QLFuturesLoginFragment());
        }
        transaction.commit();
    }
}
