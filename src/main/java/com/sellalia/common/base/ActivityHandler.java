/*
 * Routes messages for a BaseActivity: some codes first hide the loading view, show the message
 * text in a dialog, or react to a lost login. The message is then passed on to the activity's own
 * onMessage. Dialogs are shown only while the activity's isLoaded flag is false.
 */
package com.sellalia.common.base;

import android.os.Message;

import com.sellalia.utils.ActivityDataHelper;
import com.sellalia.utils.Logger;

class ActivityHandler extends ActivityDataHelper {
    final BaseActivity activity;

    ActivityHandler(BaseActivity activity, BaseActivity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug(BaseActivity.TAG, "what:" + msg.what + " arg1:" + msg.arg1 + " isSubHandError:" + activity.isLoaded);
        switch (msg.what) {
            case -100:
                activity.hideLoading();
                // A dialog needs a String payload; any other payload only hides the loading view.
                if ((msg.obj instanceof String) && !activity.isLoaded) {
                    activity.showMessageDialog((String) msg.obj);
                }
                break;
            case 102:
                // With arg1 equal to 1 the loading view stays up, both here and after the switch.
                if (msg.arg1 != 1) {
                    activity.hideLoading();
                    if ((msg.obj instanceof String) && !activity.isLoaded) {
                        // The three listed server texts, and arg1 112, are silenced without a
                        // dialog.
                        if (((String) msg.obj).contains("不支持的功能号:[146,254]") || ((String) msg.obj).contains("结果集没有记录") || ((String) msg.obj).contains("接收委托服务器应答数据超时")) {
                            break;
                        } else if (msg.arg1 == 112) {
                            break;
                        } else {
                            activity.showMessageDialog((String) msg.obj);
                            break;
                        }
                    }
                }
                break;
            case 204:
                if (activity.qlApp.isTradeLogin) {
                    activity.qlApp.isTradeLogin = false;
                    if (!activity.qlApp.IsBackground) {
                        activity.listenQqDisconnect(activity);
                        break;
                    }
                    // Returning here while in the background skips the final hideLoading and
                    // onMessage, though the login flag is still cleared.
                    return;
                }
                break;
            case 205:
                if (activity.qlApp.isGpLogin) {
                    activity.qlApp.isGpLogin = false;
                    if (!activity.qlApp.IsBackground) {
                        activity.listenGpDisconnect(activity);
                        break;
                    }
                    return;
                }
                break;
        }
        // Example: arg1 5 hides the loading view, while arg1 0 or 1 leaves it showing.
        if (!(msg.arg1 == 0 || msg.arg1 == 1)) {
            activity.hideLoading();
        }
        activity.onMessage(msg);
    }
}
