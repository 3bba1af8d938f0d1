/*
 * Mutable pair of an int type and a message string that screens post to one another; the empty
 * constructor and the setters let it be filled after creation.
 */
package com.sellalia.common.app;

/**
 * Event posted by the screens themselves, e.g. type 3 with "DisconnectQQSucceed" or
 * "DisconnectGPSucceed" when a trade reconnect has finished. getData returns the message.
 */
public class AppEvent {
    private int type;
    private String message;

    public AppEvent() {
    }

    public AppEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the same string as getMessage, typed as Object like BaseEvent.getData.
     */
    public Object getData() {
        return message;
    }
}
