/*
 * Runs the two-step futures login over the connection that FuturesService shares.
 * login(serverInfo) clears the logged-in flag. Then, on the sender thread, it drops the old
 * connection, connects a new one, waits for the socket and sends the handshake. login(param)
 * stores the account and queues the login request behind that work. onLoginResponse marks the
 * session logged in once the presenter has the server's acceptance.
 */
package com.sellalia.futures.trade.service;

import com.sellalia.common.net.ConnectManager;
import com.sellalia.common.net.RecordTable;
import com.sellalia.futures.trade.param.FuturesLoginParam;
import com.sellalia.futures.trade.param.PasswordInfo;
import com.sellalia.utils.Logger;

/**
 * Login in two steps (see FuturesService for the frames): login(serverInfo) connects and sends
 * the handshake (code 0); the presenter answers its reply with login(param), code 2.
 */
public class LoginService extends FuturesService {
    /** How long to wait for the socket before giving up; ConnectManagerThread reports 206 itself. */
    static final long CONNECT_WAIT_MS = 21000;

    /** Drops any old connection, connects to serverInfo (or the configured server) and shakes hands. */
    public void login(final String serverInfo) {
        // Cleared at once on the caller's thread, before the queued reconnect runs.
        loggedIn = false;
        // Runs on the sender thread, so any request queued after this call waits for the new
        // connection and handshake.
        sender.execute(new Runnable() {
            @Override
            public void run() {
                ConnectManager old = connection;
                if (old != null) {
                    old.disconnect();
                }
                ConnectManager manager = newConnection(serverInfo);
                manager.connect();
                // Polls every 50 ms for up to 21000 ms; the sender thread blocks meanwhile, so
                // queued requests wait too.
                long end = System.currentTimeMillis() + CONNECT_WAIT_MS;
                while (!manager.isConnected() && System.currentTimeMillis() < end) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        // An interrupt ends the attempt without a handshake.
                        return;
                    }
                }
                if (!manager.isConnected()) {
                    Logger.error(TAG, "futures server not reached");
                    return;
                }
                // Sent directly on the manager rather than through send, because this code already
                // runs on the sender thread and the handshake then goes out before any queued
                // request.
                RecordTable table = new RecordTable();
                table.putString(F_VERSION, "");
                manager.sendRequest(MAIN_TYPE, CODE_HANDSHAKE, table);
            }
        });
    }

    /** Sends account and password (code 2). */
    public void login(FuturesLoginParam param) {
        // Stored before the request goes out, so every later accountOf returns it even if the
        // server refuses the login.
        account = param.account;
        RecordTable table = new RecordTable();
        table.putString(F_ACCOUNT, param.account);
        table.putString(F_PASSWORD, param.password);
        table.putString(F_TERMINAL, param.terminalInfo);
        table.putString(F_DEVICE, param.deviceId);
        table.putString(F_VERSION, param.version);
        send(CODE_LOGIN, table);
    }

    /** The server accepted the password: later requests run under this login. */
    public void onLoginResponse(PasswordInfo info) {
        loggedIn = true;
    }
}
