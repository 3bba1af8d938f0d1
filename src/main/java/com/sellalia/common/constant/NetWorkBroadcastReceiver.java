package com.sellalia.common.constant;

import android.content.BroadcastReceiver;

/**
 * Base of the receivers that screens register at run time (BaseActivity's screen on/off receiver).
 */
public abstract class NetWorkBroadcastReceiver extends BroadcastReceiver {
}
