/*
 * On click, calls initFragment on the activity's order cancel fragment, doing nothing unless trade
 * login is active and the fragment exists.
 */
package com.sellalia.options.activity;

import android.view.View;

class OptionsCancelSecondaryClickListener implements View.OnClickListener {
    final OptionsCancelActivity activity;

    OptionsCancelSecondaryClickListener(OptionsCancelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same guard as the primary button: no trade login or no fragment means the click is
        // ignored.
        if(!activity.qlApp.isTradeLogin || activity.orderCancelFragment ==null) {
            return;
        }
        activity.orderCancelFragment.initFragment();
    }
}
