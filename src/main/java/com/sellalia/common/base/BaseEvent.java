/*
 * Immutable record: all four values are set once in the constructor and only read through getters.
 */
package com.sellalia.common.base;

/**
 * What a connection posts on the EventBus after each reply, alongside its Handler message.
 * type: 0 hq/news/certify (PacketProcessor), 1 options trade (TradeConnection), 2 futures
 * (ConnectManager). status is the message's what (100 reply, 101 push, 102 server error, 106
 * timeout, 204/206 not connected); result is its arg1, the child type; data is its obj.
 */
public class BaseEvent {
    /**
     * All fields are final, so one event handed to several subscribers cannot be changed by one of
     * them for the next.
     */
    private final int type;
    private final int status;
    private final int result;
    private final Object data;

    public BaseEvent(int type, int status, int result, Object data) {
        this.type = type;
        this.status = status;
        this.result = result;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    /** The Handler what: 100, 101, 102, 106, 204, 206. */
    public int getStatus() {
        return status;
    }

    /** The child type (the Handler arg1). */
    public int getResult() {
        return result;
    }

    /**
     * The message's obj as posted; its class depends on type and result, so receivers check both
     * before casting.
     */
    public Object getData() {
        return data;
    }
}
