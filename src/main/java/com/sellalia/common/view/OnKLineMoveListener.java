/*
 * Callback for a moving touch, with the K-line point and its coordinates.
 */
package com.sellalia.common.view;

import com.sellalia.common.bean.KLine;

/**
 * K线View 移动监听
 *
 */

public interface OnKLineMoveListener {
    void onKLineMove(boolean isShowing, KLine point, float x,float y,float xMidWidth);
}
