/*
 * Cancel handler that closes the entrust button style screen and reports result code 222 to the
 * activity that started it.
 */
package com.sellalia.options.activity;

import android.view.View;

class EntrustBtnStyleCancelListener implements View.OnClickListener {
    final EntrustBtnStyleActivity activity;

    EntrustBtnStyleCancelListener(EntrustBtnStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(222);
        activity.finish();
    }
}
