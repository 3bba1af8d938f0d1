/*
 * Timer task whose every run sends one heartbeat through sendHeartRequest; startHeartbeat
 * schedules it.
 */
package com.sellalia.common.net;

import java.util.TimerTask;

class TradeConnectionHeartbeatTask extends TimerTask {
    final TradeConnection tradeConnection;

    TradeConnectionHeartbeatTask(TradeConnection tradeConnection) {
        this.tradeConnection = tradeConnection;
    }

    @Override
    public void run() {
        tradeConnection.sendHeartRequest();
    }
}
