/*
 * Scroll callbacks; WheelView's scrolling flag makes each start and each finish arrive once per
 * gesture.
 */
package com.sellalia.common.view.wheel.views;

/**
 * Told when the user starts dragging the wheel and when it has settled on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
