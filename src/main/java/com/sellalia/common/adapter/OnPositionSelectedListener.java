/*
 * Callback that receives the index of a single selected row.
 */
package com.sellalia.common.adapter;

public interface OnPositionSelectedListener {
    void onPositionSelected(int position);
}
