/*
 * Wraps android.util.Log in one static method pair per level. Each one-argument form calls its
 * two-argument form with TAG. Each two-argument form replaces a null tag with TAG and turns a null
 * message into the text "null" before logging.
 */
package com.sellalia.utils;

import android.util.Log;

/**
 * Static logging front for android.util.Log. The one-argument forms log under {@link #TAG}.
 */
public class Logger {
    public static final String TAG = "QlMobile";

    private Logger() {
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tagOf(tag), String.valueOf(msg));
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tagOf(tag), String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tagOf(tag), String.valueOf(msg));
    }

    public static void verbose(String msg) {
        verbose(TAG, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tagOf(tag), String.valueOf(msg));
    }

    /**
     * Only null falls back to TAG; an empty tag is passed on as it is.
     */
    private static String tagOf(String tag) {
        return tag == null ? TAG : tag;
    }
}
