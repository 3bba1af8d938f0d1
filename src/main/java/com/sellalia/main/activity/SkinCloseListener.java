/*
 * Click handler that closes the skin-change screen by finishing the SkinChangActivity it holds.
 */
package com.sellalia.main.activity;

import android.view.View;

class SkinCloseListener implements View.OnClickListener {
    final SkinChangActivity activity;

    SkinCloseListener(SkinChangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
