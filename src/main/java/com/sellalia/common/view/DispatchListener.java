/*
 * Callback that receives the whole current keypad buffer after each CodeTableView edit.
 */
package com.sellalia.common.view;

public interface DispatchListener {
    void onDispatch(String value);
}
