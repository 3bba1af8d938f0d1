/*
 * Keeps one socket to the futures server and turns each request and reply into handler messages
 * and EventBus events. sendRequest frames a RecordTable, records its child type in requestId, and
 * restarts a 30-second reply timer and a 3-hour idle timer. handlePacket checks an incoming frame
 * and stores the decoded result, but only deliver posts it. A caller must therefore call deliver
 * after a positive handlePacket, and a second packet handled before deliver replaces the stored
 * result. disconnect closes the socket, cancels both timers and sets stopped.
 */
package com.sellalia.common.net;

import android.os.Handler;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.base.BaseEvent;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

/**
 * Connection of the futures server: the same framing as the trade clients, plain bodies, MDBF
 * replies. A reply goes out as handler message (100, childType, 0, RecordTable) and BaseEvent(2,
 * 100, childType, table); a failed connect or a lost connection gives 206, a request left
 * unanswered for 30 s gives 106, and 3 hours without a request 202.
 */
public class ConnectManager {
    static final String TAG = ConnectManager.class.getSimpleName();

    String host;
    int port;
    Handler handler;
    /** True while no request is waiting for its reply (ConnectManagerTimeoutTask then stays silent). */
    volatile boolean stopped = true;
    /** Child type of the last request. */
    int requestId;
    public int sessionId;
    SocketChannelThread socketChannelThread;
    /** Where the connected address is recorded (mConnectAddress.futures). */
    final QlMobileApp connectInfo;

    private Timer requestTimer;
    private Timer idleTimer;
    private Object result;
    private int resultChildType;
    private boolean resultReady;

    public ConnectManager(QlMobileApp app, String host, int port) {
        this.connectInfo = app;
        this.host = host;
        this.port = port;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void connect() {
        new ConnectManagerThread(this).start();
    }

    public boolean isConnected() {
        // Connected only while a socket thread exists and reports itself connected.
        return socketChannelThread != null && socketChannelThread.isConnected();
    }

    /**
     * synchronized, so two callers cannot close the same thread twice or race on the null
     * assignment.
     */
    public synchronized void disconnect() {
        if (socketChannelThread != null) {
            socketChannelThread.close();
            socketChannelThread = null;
        }
        stopped = true;
        if (requestTimer != null) {
            requestTimer.cancel();
        }
        if (idleTimer != null) {
            idleTimer.cancel();
        }
    }

    /** Sends an MDBF request as main/child; -1 when not connected. */
    public int sendRequest(int mainType, int childType, RecordTable table) {
        // When not connected, listeners get 206 tagged with the child type of this request, and
        // nothing is sent.
        if (!isConnected()) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(206, childType, 0, ""));
            }
            EventBus.getDefault().post(new BaseEvent(2, 206, childType, ""));
            return -1;
        }
        // The table is written after the first 16 bytes, which the frame header fills; a body over
        // 2032 bytes cannot fit.
        byte[] buffer = new byte[2048];
        int len = table.serialize(0, 1, buffer, 16, buffer.length - 16);
        // A negative serialize result is returned unchanged, and no timer is started.
        if (len < 0) {
            return len;
        }
        // The header is built in front of the body, and the returned frame length is what gets
        // written.
        len = FrameChecker.buildRawFrame(mainType, childType, 0, sessionId, childType, buffer, 0, len + 16, 1);
        // Recorded before the write, so the reply, the timeout and onLost all refer to this
        // request.
        requestId = childType;
        stopped = false;
        // A cancelled Timer cannot be scheduled again, so each request makes a new one. The
        // timeout task first runs 30 s after the request and then every 30 s.
        if (requestTimer != null) {
            requestTimer.cancel();
        }
        requestTimer = new Timer();
        requestTimer.schedule(new ConnectManagerTimeoutTask(this), 30000, 30000);
        if (idleTimer != null) {
            idleTimer.cancel();
        }
        // Pushed back on every request: 10800000 ms is 3 hours, so the task runs only after 3
        // hours without a request.
        idleTimer = new Timer();
        idleTimer.schedule(new PingTask(this), 10800000, 10800000);
        return socketChannelThread.write(buffer, 0, len);
    }

    int handlePacket(byte[] data, int size) {
        PacketHeader head = new PacketHeader();
        int ret = FrameChecker.checkFrame(data, size, head);
        // Zero or a negative value from the frame check goes back to the caller unchanged, and
        // nothing is stored.
        if (ret <= 0) {
            return ret;
        }
        // Frames with pageId 1 are accepted but carry no result.
        if (head.pageId == 1) {
            return ret;
        }
        // The session id is taken from the first reply that carries one and kept for the later
        // requests.
        if (sessionId == 0) {
            sessionId = head.sessionId;
        }
        // Encrypted or compressed bodies are refused with -11, because only plain bodies are
        // parsed here.
        if (head.crypt != 0 || head.zip != 0) {
            return -11;
        }
        // Only the reply to the last request clears the wait; replies to other child types are
        // still stored.
        if (head.childType == requestId) {
            stopped = true;
        }
        resultChildType = head.childType;
        // An error reply's body is UTF-8 text, trimmed; any other body is parsed as a table and
        // positioned on its first row.
        if (head.errorFlag == 1) {
            result = new String(data, 16, head.bodyLength, java.nio.charset.StandardCharsets.UTF_8).trim();
        } else {
            RecordTable table = new RecordTable();
            table.loadFrom(data, 16, head.bodyLength);
            table.seekFirst();
            result = table;
        }
        resultReady = true;
        return ret;
    }

    void deliver() {
        if (!resultReady) {
            return;
        }
        resultReady = false;
        // 102 for error text and 100 for a table. The flag is cleared first, so calling deliver
        // again sends nothing.
        int what = result instanceof String ? 102 : 100;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, resultChildType, 0, result));
        }
        EventBus.getDefault().post(new BaseEvent(2, what, resultChildType, result));
    }

    void onLost() {
        // Uses requestId, so the 206 carries the child type of the last request sent.
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(206, requestId, 0, ""));
        }
        EventBus.getDefault().post(new BaseEvent(2, 206, requestId, ""));
    }
}
