/*
 * Runs one connect attempt for ConnectManager on its own thread, using the manager's fields as
 * shared state. First it starts a SocketChannelThread reader when none is running, or shuts down
 * the one that is. Then, if the manager is not connected, it blocks on a SocketConnector for the
 * manager's host and port. On success the socket goes into the reader thread's channel field, and
 * the reader starts reading it. On failure the manager is disconnected and code 206 is reported to
 * the handler, if one exists, and to the EventBus.
 */
package com.sellalia.common.net;

import org.greenrobot.eventbus.EventBus;

import com.sellalia.common.base.BaseEvent;
import com.sellalia.utils.Logger;

class ConnectManagerThread extends Thread {
    final ConnectManager manager;

    public ConnectManagerThread(ConnectManager connectManager) {
        this.manager = connectManager;
    }

    public void run() {
        // Starts a new reader thread when none is running; otherwise the running one is shut down
        // and closed.
        if (this.manager.socketChannelThread == null || !this.manager.socketChannelThread.running) {
            this.manager.socketChannelThread = new SocketChannelThread(this.manager);
            this.manager.socketChannelThread.running = true;
            this.manager.socketChannelThread.start();
        } else {
            this.manager.socketChannelThread.shutdown();
            this.manager.socketChannelThread.running = false;
            this.manager.socketChannelThread.close();
        }
        if (!this.manager.isConnected()) {
            SocketConnector sc = new SocketConnector();
            sc.setAddress(this.manager.host, this.manager.port);
            ConnectResult result = new ConnectResult();
            // Blocks for up to 20000 ms (20 s) waiting for the connect result.
            boolean isSuccess = sc.waitResult(result, 20000);
            // Recorded before the success check, so the address is kept even when connecting
            // fails.
            this.manager.connectInfo.mConnectAddress.futures = result.address;
            sc.close();
            // On failure the channel is never assigned, and 206 reaches both handler and event
            // bus.
            if (!isSuccess || result.channel == null) {
                Logger.error(ConnectManager.TAG, "Connect Failed!");
                this.manager.disconnect();
                if (this.manager.handler != null) {
                    this.manager.handler.sendMessage(this.manager.handler.obtainMessage(206, 0, 0, Integer.valueOf(0)));
                }
                EventBus.getDefault().post(new BaseEvent(2, 206, 0, ""));
                return;
            }
            // The channel field is volatile in FrameReader, so the reader thread started above
            // sees this socket on its next poll, every 20 ms, and starts reading. That reader ends
            // by itself if no socket arrives within 30 s, so the connect above must finish before
            // then.
            synchronized (this) {
                this.manager.socketChannelThread.channel = result.channel;
            }
        } else {
            Logger.info(ConnectManager.TAG, "run--->IsConnected() = " + this.manager.isConnected());
        }
        Logger.info(ConnectManager.TAG, "初始SocketChannel成功");
    }
}
