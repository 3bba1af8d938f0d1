/*
 * Both methods take no arguments, so the cause of a failure is not passed on.
 */
package com.sellalia.common.app;

/**
 * Result of an options (QQ) trade reconnect, told by QqReconnectManager.
 */
public interface GpDisconnectCallback {
    void onQQDisconnectSucceed();

    void onQQDisconnectFail();
}
