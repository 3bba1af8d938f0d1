/*
 * Plain holder that SocketConnector fills in; setAddress and setSocket keep each pair of aliases
 * equal, so readers may use either name.
 */
package com.sellalia.common.net;

import java.net.Socket;

/**
 * Outcome of SocketConnector.connect. The address and the socket each go by two names, set
 * together: address = connectedAddress, channel = socket.
 */
public class ConnectResult {
    public String address;
    public String connectedAddress;
    public Socket channel;
    public Socket socket;

    void setAddress(String a) {
        address = a;
        connectedAddress = a;
    }

    void setSocket(Socket s) {
        channel = s;
        socket = s;
    }
}
