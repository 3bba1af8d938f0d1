/*
 * Idle task that, on its first run, cancels its own repeating schedule and posts message 202, with
 * zero arguments, when a Handler is set.
 */
package com.sellalia.common.net;

import android.os.Message;

import java.util.TimerTask;

class TradeConnectionIdleTask extends TimerTask {
    final TradeConnection tradeConnection;

    TradeConnectionIdleTask(TradeConnection tradeConnection) {
        this.tradeConnection = tradeConnection;
    }

    @Override
    public void run() {
        // Cancelling here makes the repeating three-hour schedule fire only once.
        cancel();
        if (this.tradeConnection.handler != null) {
            Message msg = this.tradeConnection.handler.obtainMessage(202, 0, 0, 0);
            this.tradeConnection.handler.sendMessage(msg);
        }
    }
}
