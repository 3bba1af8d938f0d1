/*
 * Timer task that reports a request timeout. On its first run it cancels itself. Unless the
 * client's errorFlag shows that a reply or error has already arrived, it posts message 107 to the
 * handler, carrying the current sub type and an error text.
 */
package com.sellalia.common.net;

import android.os.Message;

import com.sellalia.utils.Logger;

import java.util.TimerTask;

class RequestTimeoutTask extends TimerTask {
    final TradeClient client;

    RequestTimeoutTask(TradeClient t) {
        client = t;
    }

    public void run() {
        cancel();
        if (!client.errorFlag && client.handler != null) {
            Logger.error(TradeClient.TAG, "请求超时");
            String strTempError = "请求超时！";
            Message msg = client.handler.obtainMessage(107, client.currentSubType, 0, strTempError);
            client.handler.sendMessage(msg);
        }
    }
}
