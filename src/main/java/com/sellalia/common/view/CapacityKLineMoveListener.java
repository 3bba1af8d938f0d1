/*
 * Relays K-line cursor moves into the owning CapacityKLineView. Each move copies the visibility
 * flag, the selected KLine, both pivots and the top offset into the view's fields.
 */
package com.sellalia.common.view;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.KLine;

class CapacityKLineMoveListener implements OnKLineMoveListener {
    final CapacityKLineView kLineView;

    CapacityKLineMoveListener(CapacityKLineView capacityKLineView) {
        kLineView = capacityKLineView;
    }


    @Override
    public void onKLineMove(boolean isShow, KLine klineData, float pivotX, float pivotY, float topOffset) {
        kLineView.isShow = isShow;
        // The visibility flag is also mirrored into an app-wide static field, which is state
        // shared beyond this view.
        QlMobileApp.isShow = isShow;
        kLineView.klineData = klineData;
        kLineView.pivotX = pivotX;
        kLineView.pivotY = pivotY;
        kLineView.topOffset = topOffset;
        // Refresh runs last so it reads all of the values set above.
        kLineView.refresh();
    }
}
