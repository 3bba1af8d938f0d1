/*
 * Copies a picker choice into KLineFrameLayout. Mode 0 stores the period value and its label and
 * tells the listener. Any other mode sets the indicator value, label and the chart's
 * indicatorType, recalculates the visible range, then tells the listener. Unlike
 * FrameLayoutPickListener, it leaves the crosshair as it is.
 */
package com.sellalia.common.view;

class KLinePickListener implements ChoiceListener {

    final KLineFrameLayout layout;
    final int mode;

    KLinePickListener(KLineFrameLayout layout, int mode) {
        this.layout = layout;
        this.mode = mode;
    }


    @Override
    public void onChoice(String text, int value) {
        if (mode == 0) {
            layout.periodValue = value;
            layout.periodText.setText(text);
            if (layout.listener != null) {
                layout.listener.onPeriodChanged(value);
            }
        } else {
            layout.indexValue = value;
            layout.indexText.setText(text);
            layout.klineView.indicatorType = value;
            layout.klineView.updateVisibleRange();
            if (layout.listener != null) {
                layout.listener.onIndexChanged(value);
            }
        }
    }
}
