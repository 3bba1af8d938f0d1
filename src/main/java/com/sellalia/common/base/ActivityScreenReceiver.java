/*
 * On screen-off, records when each active login went to the background and marks the app as being
 * in the background.
 */
package com.sellalia.common.base;

import android.content.Context;
import android.content.Intent;

import com.sellalia.common.constant.NetWorkBroadcastReceiver;

class ActivityScreenReceiver extends NetWorkBroadcastReceiver {
    final BaseActivity activity;

    ActivityScreenReceiver(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
            // A zero time means not yet recorded, so repeated screen-off events keep the first
            // time; a login that is not active is left alone.
            if (activity.qlApp.isTradeLogin && activity.qlApp.lastTimeQQ == 0) {
                activity.qlApp.IsBackground = true;
                activity.qlApp.lastTimeQQ = System.currentTimeMillis();
            }
            if (activity.qlApp.isGpLogin && activity.qlApp.lastTimeGP == 0) {
                activity.qlApp.IsBackground = true;
                activity.qlApp.lastTimeGP = System.currentTimeMillis();
            }
        }
    }
}
