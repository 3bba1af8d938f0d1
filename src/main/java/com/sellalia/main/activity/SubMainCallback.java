/*
 * Callback with one method, refresh, that SubMainActivity keeps in its callback field after
 * setCallback.
 */
package com.sellalia.main.activity;

public interface SubMainCallback {
    void refresh();
}
