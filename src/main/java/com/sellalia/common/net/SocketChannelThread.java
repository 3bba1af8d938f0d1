/*
 * Passes each frame, each delivery and each lost connection of the FrameReader loop straight to
 * its ConnectManager; this class holds nothing but that reference.
 */
package com.sellalia.common.net;

/**
 * Reader thread of ConnectManager (futures), see FrameReader.
 */
class SocketChannelThread extends FrameReader {
    final ConnectManager manager;

    SocketChannelThread(ConnectManager manager) {
        super("SocketChannelThread");
        this.manager = manager;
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
        // shutdown and close both only call dropSocket, so the two have the same effect.
        dropSocket();
    }

    /** ConnectManagerThread calls shutdown() then close() before it connects again: keep the thread. */
    @Override
    public void close() {
        dropSocket();
    }
}
