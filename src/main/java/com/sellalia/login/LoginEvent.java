/*
 * Immutable event that carries the login outcome code, set in the constructor and read through
 * getType.
 */
package com.sellalia.login;

/**
 * Posted on the EventBus by the login screens and read by QLMainActivity: 0 = login left without
 * logging in (re-check the current tab), 1 = options (QQ) login done, 2 = stock (GP) login done.
 */
public class LoginEvent {
    private final int type;

    public LoginEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
