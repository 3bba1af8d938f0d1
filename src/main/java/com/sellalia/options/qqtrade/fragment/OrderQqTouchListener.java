/*
 * Turns touches on a view into either a hide or show of the fragment's top layout or a choice
 * among four tabs. The press is stored on ACTION_DOWN and compared with the release on ACTION_UP.
 * All gesture state lives in the fragment's fields, not in this listener.
 */
package com.sellalia.options.qqtrade.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.sellalia.utils.Logger;

class OrderQqTouchListener implements View.OnTouchListener {
    final OrderQqFragment fragment;

    OrderQqTouchListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Logger.debug(OrderQqFragment.TAG, "--------onTouch---------");
        switch (motionEvent.getAction()) {
            // The press position is kept in touchDownX and touchDownY.
            case MotionEvent.ACTION_DOWN:
                this.fragment.touchDownX = motionEvent.getX();
                this.fragment.touchDownY = motionEvent.getY();
                break;
            // A vertical move of 50 px or more in either direction counts as a
            // swipe; anything shorter counts as a tap.
            case MotionEvent.ACTION_UP:
                Logger.debug(OrderQqFragment.TAG, "downY:" + this.fragment.touchDownY + " moveY:" + this.fragment.touchMoveX);
                // touchMoveX receives the release y despite its name; getY is relative to the
                // view, the same frame as touchDownY.
                this.fragment.touchMoveX = motionEvent.getY();
                // Vertical swipes hide or show the top layout; otherwise the x position picks one of four tabs
                if (this.fragment.touchDownY - this.fragment.touchMoveX >= 50.0f) {
                    this.fragment.topLayout.setVisibility(View.GONE);
                    break;
                } else if (this.fragment.touchMoveX - this.fragment.touchDownY >= 50.0f) {
                    this.fragment.topLayout.setVisibility(View.VISIBLE);
                    break;
                } else {
                    // The tab follows where the finger lifted, because touchDownX is overwritten
                    // with the release x.
                    this.fragment.touchDownX = motionEvent.getX();
                    Logger.debug(OrderQqFragment.TAG, "downX:" + this.fragment.touchDownX + " screenW:" + this.fragment.screenWidth);
                    int downTab;
                    // Example: a width of 1080 gives columns of 270, so a release at x 600 falls
                    // in [540, 810) and picks tab 2.
                    float unitWight = (float) (this.fragment.screenWidth / 4);
                    if (this.fragment.touchDownX >= 0.0f && this.fragment.touchDownX < unitWight) {
                        downTab = 0;
                    } else if (this.fragment.touchDownX >= unitWight && this.fragment.touchDownX < 2.0f * unitWight) {
                        downTab = 1;
                    } else if (this.fragment.touchDownX >= 2.0f * unitWight && this.fragment.touchDownX < 3.0f * unitWight) {
                        downTab = 2;
                    } else {
                        // Any x at or past three quarters of the width, including past the right
                        // edge, lands on tab 3.
                        downTab = 3;
                    }
                    OrderQqFragment.selectTab(this.fragment, downTab);
                    break;
                }
            default:
                break;
        }
        // Returning true also consumes ACTION_DOWN; without that, Android would not deliver the
        // ACTION_UP this logic relies on.
        return true;
    }
}
