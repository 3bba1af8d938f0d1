/*
 * Gives reply handlers a main-thread Handler that holds its activity only weakly.
 */
package com.sellalia.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The main-thread Handler that the nets deliver replies to (msg.what = result code, msg.arg1 =
 * child type, msg.obj = data). Subclasses handle the messages; nothing is handled once the
 * activity it was made for is gone.
 */
public class ActivityDataHelper extends Handler {
    protected final WeakReference<Activity> activityRef;

    public ActivityDataHelper(Activity activity) {
        // Bound to the main looper, so handleMessage always runs on the UI thread whichever thread
        // sends the message.
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    /** The activity, or null once it has been collected. */
    public Activity getActivity() {
        return activityRef.get();
    }

    @Override
    public void handleMessage(Message msg) {
        // The base Handler does nothing with a message; subclasses override this.
        super.handleMessage(msg);
    }
}
