/*
 * Runs the connect-and-login sequence for a TradeConnection on its own thread. It first stops and
 * waits for a running SocketWorker, or creates and starts a new one. If the connection is not yet
 * connected, a SocketConnector tries the sorted addresses. On failure it closes the connection and
 * reports code 204 to the handler and the EventBus. On success it hands the new channel to the
 * worker. The login call runs only after this setup, whether the connection was already up or has
 * just been made.
 */
package com.sellalia.common.net;

import android.os.Message;

import org.greenrobot.eventbus.EventBus;

import com.sellalia.common.base.BaseEvent;
import com.sellalia.utils.Logger;

class TradeConnectionThread extends Thread {
	
	private final TradeConnection connection;
	
	/*
	 * 连接线程构造函数
	 */
	public TradeConnectionThread(TradeConnection connection) {
		this.connection = connection;
	}

	/*
	 * 运行连接线程
	 */
	@Override
	public void run() {
		// An existing running worker is stopped and joined here rather than replaced; a new worker
		// is created only when none exists or it is not running.
		if(connection.connector != null && connection.connector.running) {
			connection.connector.stopLoop();
			connection.connector.running = false;
			connection.connector.waitForExit();
		} else {
			// 创建socket工作线程
			connection.connector = new SocketWorker(connection);
			connection.connector.running = true;
			connection.connector.start();
		}
		
		if (!connection.isConnected()) {
			SocketConnector connector = new SocketConnector();
			connector.setAddresses(connection.sortedItems, connection.sortedCount);
			ConnectResult result = new ConnectResult();
			boolean ret = connector.connectWithTimeout(result, 20000);
			// The attempted address is stored before the failure check, so it is recorded whether
			// or not the connect succeeded.
			connection.app.mConnectAddress.qq = result.connectedAddress;
			connector.release();
			// A false return or a null channel both count as failure; the early return skips the
			// login.
			if (!ret || result.channel == null) {
				Logger.error(TradeConnection.TAG, "Connect Failed!");
				connection.closeConnect();
				if(connection.handler != null){
					Message msg = connection.handler.obtainMessage(
							204, 0, 0, 0);
					connection.handler.sendMessage(msg);
				}
				EventBus.getDefault().post(
						new BaseEvent(1, 
								204, 
								0, ""));
				return;
			} else {
				synchronized (this) {
					connection.connector.channel = result.channel;
				}
			}
		} else {
			Logger.info("trade","run--->IsConnected() = "+connection.isConnected());
		}
		Logger.info(TradeConnection.TAG, "初始SocketChannel成功");

		try {
			sleep(0);
		} catch (InterruptedException e) {
			Logger.error(e.toString());
		}
		// The login runs both when the connection was already up and after a successful connect.
		connection.app.mTradeqqNet.login("20090514.01");
	}

}
