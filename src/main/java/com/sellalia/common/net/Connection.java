/*
 * Connects a PacketProcessor to its server on its own thread and then reads frames through
 * FrameReader. run tries the owner's key list, flushes any frames that send queued while
 * connecting, and then hands over to the FrameReader loop. handle feeds each read to the owner's
 * parseFrame, and deliver announces the parsed result. The queue lock orders send against the
 * moment channel is set, so no new frame is written before a queued one.
 */
package com.sellalia.common.net;

import android.os.Message;

import com.sellalia.common.base.BaseEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Reader thread of PacketProcessor (certify, hq and news), see FrameReader. Unlike the trade
 * readers it connects by itself, to the owner's keys (addresses), when it starts; frames sent
 * before the socket is up are queued and written once it is. The quote connection (mHqNet) records
 * the address that answered as mConnectAddress.hq.
 *
 * A reply goes out as handler message (100, childType, 0, result) and BaseEvent(0, 100,
 * childType, result). A frame whose request id (PacketHeader.errorCode) is 0 is a server push
 * and goes out as what 101 instead. A failed connect or a bad frame gives -100 through
 * PacketProcessor.notifyError.
 */
class Connection extends FrameReader {
    static final int CONNECT_TIMEOUT_MS = 20000;

    final PacketProcessor owner;
    private final List<byte[]> queue = new ArrayList<byte[]>();
    /**
     * Request id of the last frame header seen, read from bytes 14-15 (the errorCode slot); it is
     * -1 when fewer than 16 bytes were available.
     */
    private int lastRequestId = -1;

    Connection(PacketProcessor owner) {
        super("Connection");
        this.owner = owner;
    }

    @Override
    public void run() {
        SocketConnector connector = new SocketConnector();
        connector.setAddresses(owner.keys, owner.keys == null ? 0 : owner.stringCount);
        ConnectResult result = new ConnectResult();
        boolean ok = connector.connect(result, CONNECT_TIMEOUT_MS);
        connector.close();
        // Here closed means close() was called during the connect; the new socket is then closed
        // and no error is reported.
        if (!ok || result.channel == null || closed) {
            FrameReader.closeQuietly(result.channel);
            running = false;
            synchronized (queue) {
                queue.clear();
            }
            if (!closed) {
                owner.notifyError(-1, "连接服务器失败");
            }
            return;
        }
        if (owner.app != null && owner == owner.app.mHqNet) {
            owner.app.mConnectAddress.hq = result.address;
        }
        // Setting channel and flushing under the queue lock means a concurrent send either queues
        // before the flush or writes after it, so request order is kept.
        synchronized (queue) {
            channel = result.channel;
            for (byte[] frame : queue) {
                super.write(frame, 0, frame.length);
            }
            queue.clear();
        }
        super.run();
    }

    /** Sends a frame, or queues it while the connection is being made. */
    public int send(byte[] b, int off, int len) {
        synchronized (queue) {
            if (channel == null) {
                // A frame is queued only while the thread is running and not closed; otherwise -1
                // is returned and nothing is kept.
                if (closed || !running) {
                    return -1;
                }
                // The copy keeps the queued frame independent of the caller's buffer until run
                // flushes it; the queued length is reported as sent.
                byte[] copy = new byte[len];
                System.arraycopy(b, off, copy, 0, len);
                queue.add(copy);
                return len;
            }
        }
        return write(b, off, len);
    }

    /** Sends only when connected (heartbeats); nothing is queued. */
    public int sendImmediately(byte[] b, int off, int len, boolean flush) {
        if (!isConnected()) {
            return 0;
        }
        return write(b, off, len);
    }

    @Override
    protected int handle(byte[] data, int len) {
        lastRequestId = len >= PacketHeader.LENGTH ? (BinaryIo.readShort(data, 14) & 0xffff) : -1;
        int ret = owner.parseFrame(data, len);
        if (ret < 0) {
            owner.notifyError(ret, "数据解析错误(" + ret + ")");
        }
        return ret;
    }

    @Override
    protected void deliver() {
        // responseReady is set by the owner's parse; clearing it stops the same result from being
        // delivered again when drain calls deliver after a later frame.
        if (!owner.responseReady) {
            return;
        }
        owner.responseReady = false;
        // Example: a header with request id 17 gives what 100; a push with id 0 gives 101.
        int what = lastRequestId == 0 ? 101 : 100;
        if (owner.handler != null) {
            Message msg = owner.handler.obtainMessage(what, owner.childType, 0, owner.result);
            owner.handler.sendMessage(msg);
        }
        EventBus.getDefault().post(new BaseEvent(0, what, owner.childType, owner.result));
    }

    /** The next send opens a new connection (PacketProcessor checks running). */
    @Override
    protected void onLost() {
        running = false;
        closed = true;
    }
}
