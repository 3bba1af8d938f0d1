/*
 * Single no-argument callback; implementers put their response in onAction.
 */
package com.sellalia.common.view;

public interface ActionListener {
    void onAction();
}
