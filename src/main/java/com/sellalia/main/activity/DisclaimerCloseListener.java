/*
 * Click handler that closes the disclaimer screen by finishing the QLDisclaimerActivity it was
 * built with.
 */
package com.sellalia.main.activity;

import android.view.View;

class DisclaimerCloseListener implements View.OnClickListener {
    final QLDisclaimerActivity activity;

    DisclaimerCloseListener(QLDisclaimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
