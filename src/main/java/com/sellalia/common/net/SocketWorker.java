package com.sellalia.common.net;

import android.os.Message;

import com.sellalia.common.base.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Reader thread of TradeConnection (options trade), see FrameReader. A reply goes out as handler
 * message (errorCode, lastSubType, 0, result) and BaseEvent(1, errorCode, lastSubType, result);
 * errorCode is 100, or 102 with the error text. A lost connection gives 204, as a failed send does.
 */
class SocketWorker extends FrameReader {
    final TradeConnection owner;

    SocketWorker(TradeConnection owner) {
        super("SocketWorker");
        this.owner = owner;
    }

    @Override
    protected int handle(byte[] data, int len) {
        return owner.handlePacket(data, len);
    }

    @Override
    protected void deliver() {
        if (!owner.dataReady) {
            return;
        }
        owner.dataReady = false;
        if (owner.handler != null) {
            Message msg = owner.handler.obtainMessage(owner.errorCode, owner.lastSubType, 0, owner.result);
            owner.handler.sendMessage(msg);
        }
        EventBus.getDefault().post(new BaseEvent(1, owner.errorCode, owner.lastSubType, owner.result));
    }

    @Override
    protected void onLost() {
        if (owner.handler != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(204, owner.currentSubType, 0, ""));
        }
        EventBus.getDefault().post(new BaseEvent(1, 204, owner.currentSubType, ""));
    }

    /** Stops reading the current socket; the thread waits for the next one. */
    public void stopLoop() {
        dropSocket();
    }

    /** Gives the reader a moment to leave the dropped socket. */
    public void waitForExit() {
        try {
            join(2 * POLL_MS);
        } catch (InterruptedException ignored) {
        }
    }
}
