package com.sellalia.stubs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared by the stand-in server tests: the stand-ins on free ports without market ticks (so
 * that prices stay put during a test), and a Handler on the main looper that keeps every
 * message the app's clients deliver.
 */
final class StandInTestSupport {
    static final long WAIT_MS = 10000;

    private StandInTestSupport() {
    }

    static StandIns start() throws Exception {
        StandIns.Config c = StandIns.Config.freePorts();
        c.tickMillis = 0;
        return StandIns.start(c);
    }

    /** Keeps copies of the messages it handles. */
    static final class Collector extends Handler {
        final List<Message> messages = new ArrayList<Message>();

        Collector() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            synchronized (messages) {
                messages.add(Message.obtain(msg));
            }
        }

        /** Waits for a message what/arg1 and takes it out of the list. */
        Message await(int what, int arg1) throws InterruptedException {
            return await(what, arg1, false);
        }

        /** Waits for a reply (100) or an error (102) to child type arg1. */
        Message awaitAny(int arg1) throws InterruptedException {
            return await(-1, arg1, true);
        }

        private Message await(int what, int arg1, boolean anyReply) throws InterruptedException {
            long end = System.currentTimeMillis() + WAIT_MS;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                synchronized (messages) {
                    for (Message m : messages) {
                        if ((anyReply ? m.what == 100 || m.what == 102 : m.what == what) && m.arg1 == arg1) {
                            messages.remove(m);
                            return m;
                        }
                    }
                }
                Thread.sleep(20);
            }
            StringBuilder got = new StringBuilder();
            synchronized (messages) {
                for (Message m : messages) {
                    got.append(' ').append(m.what).append('/').append(m.arg1).append('=').append(m.obj);
                }
            }
            fail("no message " + what + "/" + arg1 + " within " + WAIT_MS + " ms; got:" + got);
            return null;
        }
    }
}
