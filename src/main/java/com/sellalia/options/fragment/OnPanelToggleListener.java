/*
 * Single-method callback that is told of a panel toggle with one boolean flag.
 */
package com.sellalia.options.fragment;

public interface OnPanelToggleListener {

    void onToggle(boolean isOpen);
}
