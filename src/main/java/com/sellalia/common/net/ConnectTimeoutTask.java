/*
 * Reports a request timeout for a TradeConnection when the timer fires. The task cancels itself,
 * then acts only if the connection's hasError flag is clear. In that case it logs the connection's
 * errorCode, lastSubType and currentSubType, sends message 106 with the current sub type to the
 * handler when one is set, and posts an event with the same code on the EventBus.
 */
package com.sellalia.common.net;

import android.os.Message;

import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import com.sellalia.common.base.BaseEvent;
import com.sellalia.utils.Logger;

/**
 * 用于socket连接超时的判断
 */
class ConnectTimeoutTask extends TimerTask {

    final TradeConnection connection;

    ConnectTimeoutTask(TradeConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        // Cancelling first stops any further scheduled runs, so the timeout is reported at most
        // once.
        cancel();
        if (!connection.hasError) {
            if (connection.handler != null) {
                Logger.error(TradeConnection.TAG, "mMsgId=" + connection.errorCode
                        + ";mChildType=" + connection.lastSubType
                        + ";mRequestChildID=" + connection.currentSubType
                        + "--->请求超时");
                Message msg = connection.handler.obtainMessage(
                        106,
                        connection.currentSubType, 0, "连接服务器失败");
                connection.handler.sendMessage(msg);
            }
            // The event is posted even when the handler is null.
            EventBus.getDefault().post(new BaseEvent(1,
                    106,
                    connection.currentSubType, ""));
        }
    }
}
