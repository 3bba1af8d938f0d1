/*
 * Callback that receives the price keyboard's buffer text after each change.
 */
package com.sellalia.common.view;

public interface OnOrderChangeListener {
    void onOrderChanged(String orderStr);
}
