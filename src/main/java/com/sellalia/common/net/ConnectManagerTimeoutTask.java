/*
 * Timer task that fires when a ConnectManager request gets no reply in time. Unless the manager
 * has been stopped, it reports code 106 with the manager's current requestId to the handler, when
 * there is one, and to the EventBus.
 */
package com.sellalia.common.net;

import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import com.sellalia.common.base.BaseEvent;
import com.sellalia.utils.Logger;

class ConnectManagerTimeoutTask extends TimerTask {
    final ConnectManager manager;

    ConnectManagerTimeoutTask(ConnectManager connectManager) {
        this.manager = connectManager;
    }

    public void run() {
        // Cancelling first makes the task fire only once, even if it was scheduled to repeat.
        cancel();
        // A stopped manager reports no timeout.
        if (!this.manager.stopped) {
            if (this.manager.handler != null) {
                Logger.error(ConnectManager.TAG, "请求超时");
                this.manager.handler.sendMessage(this.manager.handler.obtainMessage(106, this.manager.requestId, 0, "连接服务器失败"));
            }
            // Posted even when no handler exists, with the same code 106 and request id.
            EventBus.getDefault().post(new BaseEvent(2, 106, this.manager.requestId, ""));
        }
    }
}
