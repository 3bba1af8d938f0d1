/*
 * Stores the clicked tab's index on the activity and asks the activity to show that tab.
 */
package com.sellalia.options.activity;

import android.view.View;

import com.qianlong.dongxing.R;

/**
 * Tab clicks of ChooseContractActivity: tv_zx shows the watchlist contracts (index 0), tv_all all
 * contracts (index 1).
 */
class TabClickListener implements View.OnClickListener {
    final ChooseContractActivity activity;

    TabClickListener(ChooseContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any view other than tv_zx gives index 1, so attach this listener only to the two tabs.
        activity.currentIndex = v.getId() == R.id.tv_zx ? 0 : 1;
        activity.showSelectedTab();
    }
}
