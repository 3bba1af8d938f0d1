/*
 * Copies each trend cursor move into TrendLayout's popup fields and then refreshes the popup.
 * pivotX becomes scrollOffset, while pivotY and topOffset are truncated to ints as halfWidth and
 * topMargin.
 */
package com.sellalia.common.view;

import com.sellalia.common.bean.TrendPoint;

class TrendMoveListener implements OnTrendMoveListener {
    final TrendLayout layout;

    TrendMoveListener(TrendLayout trendLayout) {
        layout = trendLayout;
    }

    @Override
    public void onTrendMove(boolean isShow, TrendPoint point, float pivotX, float pivotY, float topOffset) {
        layout.popupVisible = isShow;
        layout.selectedPoint = point;
        layout.scrollOffset = pivotX;

        layout.halfWidth = (int) pivotY;
        layout.topMargin = (int) topOffset;

        layout.refreshPopup();
    }
}
