/*
 * Click handler that asks SubMainActivity's current callback to refresh. Nothing happens while no
 * callback is set.
 */
package com.sellalia.main.activity;

import android.view.View;

class MainMenuClickListener implements View.OnClickListener {
    final SubMainActivity activity;

    MainMenuClickListener(SubMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.callback != null) {
            activity.callback.refresh();
        }
    }
}
