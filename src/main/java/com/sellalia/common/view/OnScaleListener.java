package com.sellalia.common.view;

/**
 * Single callback that receives an integer scale value.
 */
public interface OnScaleListener {
    void onScale(int scale);
}
