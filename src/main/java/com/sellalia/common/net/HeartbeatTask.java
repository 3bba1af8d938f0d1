/*
 * Timer task that calls the client's sendHeartbeat on every scheduled run.
 */
package com.sellalia.common.net;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
    final TradeClient client;

    HeartbeatTask(TradeClient t) {
        this.client = t;
    }

    public void run() {
        client.sendHeartbeat();
    }
}
