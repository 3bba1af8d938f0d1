package com.sellalia.common.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Opens a TCP connection to the first address that answers. Addresses are "host:port", and an
 * optional "|label" after them is ignored. Callers use several names for the same calls:
 * connect = waitResult = connectWithTimeout, close = release.
 */
public class SocketConnector {
    private String[] addresses = new String[0];
    private int count;
    private volatile Socket pending;

    public void setAddresses(String[] addrs, int n) {
        this.addresses = addrs == null ? new String[0] : addrs;
        this.count = Math.min(n, this.addresses.length);
    }

    public void setAddress(String host, int port) {
        setAddresses(new String[]{host + ":" + port}, 1);
    }

    /** host and port of one address, or null when it cannot be read. */
    static Object[] parse(String address) {
        if (address == null) {
            return null;
        }
        String a = address.trim();
        int bar = a.indexOf('|');
        if (bar >= 0) {
            a = a.substring(0, bar).trim();
        }
        int colon = a.lastIndexOf(':');
        if (colon <= 0 || colon == a.length() - 1) {
            return null;
        }
        try {
            return new Object[]{a.substring(0, colon), Integer.valueOf(a.substring(colon + 1).trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Tries the addresses in order within timeoutMs in total. On success result holds the open
     * socket and the address that answered, and true is returned. On failure result.address holds
     * the last address tried.
     */
    public boolean connect(ConnectResult result, int timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        for (int i = 0; i < count; i++) {
            Object[] hp = parse(addresses[i]);
            if (hp == null) {
                continue;
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            result.setAddress(addresses[i]);
            Socket s = new Socket();
            pending = s;
            try {
                s.connect(new InetSocketAddress((String) hp[0], (Integer) hp[1]), (int) left);
                s.setTcpNoDelay(true);
                result.setSocket(s);
                pending = null;
                return true;
            } catch (IOException e) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
        pending = null;
        return false;
    }

    public boolean waitResult(ConnectResult result, int timeoutMs) {
        return connect(result, timeoutMs);
    }

    public boolean connectWithTimeout(ConnectResult result, int timeoutMs) {
        return connect(result, timeoutMs);
    }

    /** Abandons a connect in progress. A socket already handed to a ConnectResult stays open. */
    public void close() {
        Socket s = pending;
        pending = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void release() {
        close();
    }
}
