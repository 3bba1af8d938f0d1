/*
 * Timer task that cancels itself on its first run. If a handler is set, it then posts message 202
 * to the client's handler.
 */
package com.sellalia.common.net;

import android.os.Message;

import java.util.TimerTask;

class IdleTimeoutTask extends TimerTask {
    final TradeClient client;

    IdleTimeoutTask(TradeClient t) {
        this.client = t;
    }

    public void run() {
        cancel();
        if (client.handler != null) {
            Message msg = client.handler.obtainMessage(202, 0, 0, 0);
            client.handler.sendMessage(msg);
        }
    }
}
