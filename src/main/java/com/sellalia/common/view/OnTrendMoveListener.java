/*
 * Callback for trend cursor moves, carrying visibility, the selected point, pivot coordinates and
 * top offset.
 */
package com.sellalia.common.view;

import com.sellalia.common.bean.TrendPoint;

public interface OnTrendMoveListener {
    void onTrendMove(boolean isShow, TrendPoint point, float pivotX, float pivotY, float topOffset);
}
