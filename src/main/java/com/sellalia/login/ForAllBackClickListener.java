/*
 * Back button handler for the combined login screen: posts LoginEvent(0) on the default EventBus,
 * then finishes the activity.
 */
package com.sellalia.login;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

class ForAllBackClickListener implements View.OnClickListener {
    private final QLLoginForAllActivity activity;

    ForAllBackClickListener(QLLoginForAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new LoginEvent(0));
        this.activity.finish();
    }
}
