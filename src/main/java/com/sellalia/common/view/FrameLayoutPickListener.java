/*
 * Applies a choice made in the KLineFrameLayout picker. Mode 0 stores the period value and label;
 * any other mode stores the indicator value and label.
 */
package com.sellalia.common.view;

class FrameLayoutPickListener implements ChoiceListener {

    final KLineFrameLayout frameLayout;
    final int mode;

    FrameLayoutPickListener(KLineFrameLayout frameLayout, int mode) {
        this.frameLayout = frameLayout;
        this.mode = mode;
    }


    @Override
    public void onChoice(String text, int value) {
        if (mode == 0) {
            frameLayout.periodValue = value;
            frameLayout.periodText.setText(text);
            // The listener is told about the new period. The crosshair is hidden only when a
            // listener is present.
            if (frameLayout.listener != null) {
                frameLayout.listener.onPeriodChanged(value);
                frameLayout.klineView.crosshairVisible = false;
            }
        } else {
            frameLayout.indexValue = value;
            frameLayout.indexText.setText(text);
            // The indicator type changes and the visible range is recalculated before the listener
            // is told.
            frameLayout.klineView.indicatorType = value;
            frameLayout.klineView.updateVisibleRange();
            if (frameLayout.listener != null) {
                frameLayout.listener.onIndexChanged(value);
            }
        }
    }
}
