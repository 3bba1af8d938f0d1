package com.sellalia.common.net;

import java.util.TimerTask;

/**
 * Timer task that sends one heartbeat per run on the timer's thread.
 */
class HeartbeatTask extends TimerTask {
    final PacketProcessor owner;

    HeartbeatTask(PacketProcessor obj) {
        this.owner = obj;
    }

    @Override
    public void run() {
        this.owner.sendHeartbeat();
    }
}
