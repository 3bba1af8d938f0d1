/*
 * Wraps the default EventBus: subclasses register, receive each BaseEvent on the main thread, and
 * get its type, status, result and data unpacked through dispatchEvent.
 */
package com.sellalia.common.base;

import com.sellalia.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class EventBusBase {
    private static final String TAG = EventBusBase.class.getSimpleName();

    public EventBusBase() {
    }

    public void register() {
        // The check lets register be called repeatedly, since EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode means dispatchEvent may touch views directly.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(BaseEvent event) {
        int type = event.getType();
        int status = event.getStatus();
        int result = event.getResult();
        Object data = event.getData();
        Logger.debug(TAG, "onEvent--->type:" + type + "--->[" + status + "," + result + "]");
        this.dispatchEvent(type, status, result, data);
    }

    public abstract void dispatchEvent(int type, int status, int result, Object data);
}
