/*
 * Three outcomes: loaded, sign-in failed, or failed with an action code and message.
 */
package com.sellalia.common.app;

/**
 * Outcome of the start-up load run by QLDataLoad.
 */
public interface OnDataLoadFinishListener {
    void onLoadFinish();

    void onSignFail();

    void onLoadFail(int action, String msg);
}
