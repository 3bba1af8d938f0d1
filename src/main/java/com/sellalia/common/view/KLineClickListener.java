package com.sellalia.common.view;

import android.view.View;

/**
 * Reacts to clicks on the KLineFrameLayout toolbar using the action code fixed at construction.
 * Codes 0 and 1 open the period or index picker. Codes 2 and 3 change the chart's slot width by 2.
 */
class KLineClickListener implements View.OnClickListener {

    final KLineFrameLayout layout;
    private int action;

    public KLineClickListener(KLineFrameLayout layout, int action) {
        this.layout = layout;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: // 周期选择
                layout.showPicker(layout.periodItems, action);
                break;
            case 1:
                layout.showPicker(layout.indexItems, action);
                break;
            case 2: // 放大
                // slotWidth can grow up to 32, since 30 still passes the check, and shrink down to
                // 8. updateVisibleRange runs after each change, and other codes are ignored.
                if (layout.klineView.slotWidth <= 30.0F) {
                    layout.klineView.slotWidth += 2.0F;
                    layout.klineView.updateVisibleRange();
                }
                break;
            case 3: // 缩小
                if (layout.klineView.slotWidth >= 10.0F) {
                    layout.klineView.slotWidth -= 2.0F;
                    layout.klineView.updateVisibleRange();
                }
                break;
        }
    }
}
