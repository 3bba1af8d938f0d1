/*
 * Timer task that runs at most once and posts message code 202 to the connection manager's
 * handler, if that handler is set.
 */
package com.sellalia.common.net;

import java.util.TimerTask;

class PingTask extends TimerTask {
    final ConnectManager manager;

    PingTask(ConnectManager connectManager) {
        this.manager = connectManager;
    }

    public void run() {
        // Cancelling first keeps a repeating schedule from running this task again.
        cancel();
        if (this.manager.handler != null) {
            this.manager.handler.sendMessage(this.manager.handler.obtainMessage(202, 0, 0, Integer.valueOf(0)));
        }
    }
}
