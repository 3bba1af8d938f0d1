/*
 * Closes the given activity by calling finish whenever the view this listener is attached to is
 * clicked.
 */
package com.sellalia.hq.activity;

import android.view.View;

 class BackClickListener implements View.OnClickListener {
    final HybjFiledManageActivity activity;

    BackClickListener(HybjFiledManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
