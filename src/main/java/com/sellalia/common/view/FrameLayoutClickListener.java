package com.sellalia.common.view;

import android.view.View;

/**
 * Handles the toolbar buttons of KLineFrameLayout. The action code fixed at construction decides
 * the result: 0 and 1 open a picker, 2 and 3 zoom the chart.
 */
class FrameLayoutClickListener implements View.OnClickListener {

    final KLineFrameLayout frameLayout;
    private int action;

    public FrameLayoutClickListener(KLineFrameLayout frameLayout, int action) {
        this.frameLayout = frameLayout;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: // 周期选择
                frameLayout.showPicker(frameLayout.periodItems, action);
                break;
            case 1:
                frameLayout.showPicker(frameLayout.indexItems, action);
                break;
            case 2: // 放大
                // Widening is allowed while slotWidth is 30 or less, so the largest width is 32.
                // Shrinking is allowed down from 10, so the smallest is 8. After each step the
                // visible range is worked out again. Any other action code does nothing.
                if (frameLayout.klineView.slotWidth <= 30.0F) {
                    frameLayout.klineView.slotWidth += 2.0F;
                    frameLayout.klineView.updateVisibleRange();
                }
                break;
            case 3: // 缩小
                if (frameLayout.klineView.slotWidth >= 10.0F) {
                    frameLayout.klineView.slotWidth -= 2.0F;
                    frameLayout.klineView.updateVisibleRange();
                }
                break;
        }
    }
}
