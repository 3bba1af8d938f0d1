/*
 * Both methods take no arguments, so the cause of a failure is not passed on.
 */
package com.sellalia.common.app;

/**
 * Result of a stock (GP) trade reconnect, told by GpReconnectManager.
 */
public interface GpReconnectListener {
    void onGPDisconnectSucceed();

    void onGPDisconnectFail();
}
