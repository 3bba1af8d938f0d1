/*
 * Keeps one time of the last accepted tap for the whole app, so every button that calls
 * isFastDoubleClick shares one window.
 */
package com.sellalia.utils;

import android.os.SystemClock;

/** Guards buttons against double taps. */
public class ClickUtils {
    /** Taps closer together than this (ms) count as one. */
    public static final long INTERVAL_MS = 800;
    private static long lastClick;

    private ClickUtils() {
    }

    /** True when the previous tap was less than {@link #INTERVAL_MS} ago; otherwise records this tap and returns false. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // A rejected tap does not move lastClick: taps at 1000, 1500 and 1900 ms reject 1500 and
        // accept 1900.
        if (lastClick != 0 && now - lastClick < INTERVAL_MS) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
