/*
 * Adapts the FrameReader loop to TradeClient: frames go to owner.handlePacket, and a finished
 * response is posted to owner.handler. A lost connection is reported there with code 205 and the
 * current child type. The socket is held in this class, set by ConnectThread and cleared through
 * clearSocket.
 */
package com.sellalia.common.net;

import android.os.Message;

import java.net.Socket;

/**
 * Reader thread of TradeClient (stock trade), see FrameReader. (Not java.nio's SocketChannel.) A
 * reply goes out as handler message (responseStatus, responseSubType, 0, response); no events. A
 * lost connection gives 205, as a failed send does.
 */
class SocketChannel extends FrameReader {
    final TradeClient owner;
    /** Set by ConnectThread. */
    volatile Socket socket;

    SocketChannel(TradeClient owner) {
        super("SocketChannel");
        this.owner = owner;
    }

    @Override
    Socket socket() {
        return socket;
    }

    @Override
    void clearSocket() {
        socket = null;
    }

    @Override
    protected int handle(byte[] data, int len) {
        return owner.handlePacket(data, len);
    }

    @Override
    protected void deliver() {
        if (!owner.responseReady) {
            return;
        }
        // The flag is cleared before posting, so each response is delivered once. When there is no
        // handler, the response is dropped.
        owner.responseReady = false;
        if (owner.handler != null) {
            Message msg = owner.handler.obtainMessage(owner.responseStatus, owner.responseSubType, 0, owner.response);
            owner.handler.sendMessage(msg);
        }
    }

    @Override
    protected void onLost() {
        if (owner.handler != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(205, owner.currentSubType, 0, ""));
        }
    }

    /**
     * ConnectThread calls close() and then reset() when it reconnects on a running channel: the
     * thread must stay for the next socket, so close() here only drops the socket; closeConnection
     * drops the channel, and the idle thread then ends by itself.
     */
    @Override
    public void close() {
        dropSocket();
    }

    /** Ready for a new socket. */
    public void reset() {
        // Clears the inherited closed flag and nothing else; the next socket still arrives through
        // the socket field.
        closed = false;
    }
}
