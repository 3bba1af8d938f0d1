/*
 * On click, shows the progress bar, hides refreshView and calls toggleZxStock on SubMainActivity,
 * replacing the refresh view with a loading state.
 */
package com.sellalia.main.activity;

import android.view.View;

class ShowLayoutClickListener implements View.OnClickListener {
    final SubMainActivity activity;

    ShowLayoutClickListener(SubMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.refreshView.setVisibility(View.GONE);
        activity.toggleZxStock();
    }
}
