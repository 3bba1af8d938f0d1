/*
 * Click handler that only finishes the group deposit activity; it sets no result and does no other
 * cleanup.
 */
package com.sellalia.options.activity;

import android.view.View;

class GroupDepositCloseListener implements View.OnClickListener {
    final GroupDepositActivity activity;

    GroupDepositCloseListener(GroupDepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
