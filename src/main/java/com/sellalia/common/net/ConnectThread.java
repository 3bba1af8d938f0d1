/*
 * Sets up the client's socket channel on a background thread and then sends login. A missing or
 * stopped channel is replaced by a new, started SocketChannel, while a running one is closed and
 * reset in place. If the client is not yet connected, a SocketConnector tries the client's sorted
 * address list with a timeout argument of 20000 and records the chosen address on the app. On
 * failure it closes the client and posts message 205 to its handler. The already-connected path
 * and the newly-connected path both end by calling login on the app's mTradegpNet.
 */
package com.sellalia.common.net;

import android.os.Message;

import com.sellalia.utils.Logger;

class ConnectThread extends Thread {
    final TradeClient client;

    public ConnectThread(TradeClient tradeClient) {
        this.client = tradeClient;
    }

    public void run() {
        if (client.channel == null || !client.channel.running) {
            client.channel = new SocketChannel(client);
            client.channel.running = true;
            client.channel.start();
        } else {
            client.channel.close();
            client.channel.running = false;
            client.channel.reset();
        }

        if (client.isConnected()) {
            Logger.info("trade", "run--->IsConnected() = " + client.isConnected());
        } else {
            SocketConnector connector = new SocketConnector();
            connector.setAddresses(client.addresses, client.addressCount);
            ConnectResult result = new ConnectResult();
            boolean isconnected = connector.connect(result, 20000);
            client.app.mConnectAddress.gp = result.address;
            connector.close();

            // A true result without a socket also counts as a failed connect.
            if (isconnected && (result.socket != null)) {
                synchronized (this) {
                    client.channel.socket = result.socket;
                }
            } else {
                Logger.error(TradeClient.TAG, "Connect Failed!");
                client.closeConnection();
                Message msg = client.handler.obtainMessage(205, 0, 0, 0);
                client.handler.sendMessage(msg);
                return;
            }
        }

        Logger.info(TradeClient.TAG, "初始SocketChannel成功");
        try {
            sleep(0L);
        } catch (InterruptedException ex) {
            Logger.error(ex.toString());
        }
        client.app.mTradegpNet.login("20090514.01");
    }
}
