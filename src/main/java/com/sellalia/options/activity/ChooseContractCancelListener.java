/*
 * Cancel handler that closes the contract chooser and reports result code 988 to the activity that
 * started it.
 */
package com.sellalia.options.activity;

import android.view.View;

class ChooseContractCancelListener implements View.OnClickListener {
    final ChooseContractActivity activity;

    ChooseContractCancelListener(ChooseContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(988);
        activity.finish();
    }
}
