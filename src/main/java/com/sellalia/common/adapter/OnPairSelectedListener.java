/*
 * Callback that receives the start and end indexes of a two-row selection.
 */
package com.sellalia.common.adapter;

public interface OnPairSelectedListener {
    void onPairSelected(int rowPosition, int columnPosition);
}
