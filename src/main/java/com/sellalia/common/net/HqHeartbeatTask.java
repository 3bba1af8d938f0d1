/*
 * Timer task that makes its PacketProcessor send one heartbeat each time the timer fires, on the
 * timer's thread.
 */
package com.sellalia.common.net;

import java.util.TimerTask;

/**
 * Timer task that sends one heartbeat per run on the timer's thread.
 */
class HqHeartbeatTask extends TimerTask {
    final PacketProcessor owner;

    HqHeartbeatTask(PacketProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.sendHeartbeat();
    }
}
