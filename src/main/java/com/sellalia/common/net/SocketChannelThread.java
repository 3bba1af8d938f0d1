package com.sellalia.common.net;

import java.net.Socket;

/**
 * Reader thread of ConnectManager (futures), see FrameReader.
 */
class SocketChannelThread extends FrameReader {
    final ConnectManager manager;
    /** Set by ConnectThread2. */
    volatile Socket channel;

    SocketChannelThread(ConnectManager manager) {
        super("SocketChannelThread");
        this.manager = manager;
    }

    @Override
    Socket socket() {
        return channel;
    }

    @Override
    void clearSocket() {
        channel = null;
    }

    @Override
    protected int handle(byte[] data, int len) {
        return manager.handlePacket(data, len);
    }

    @Override
    protected void deliver() {
        manager.deliver();
    }

    @Override
    protected void onLost() {
        manager.onLost();
    }

    /** Stops reading the current socket; the thread waits for the next one. */
    public void shutdown() {
        dropSocket();
    }

    /** ConnectThread2 calls shutdown() then close() before it connects again: keep the thread. */
    @Override
    public void close() {
        dropSocket();
    }
}
