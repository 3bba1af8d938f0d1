/*
 * Gesture listener for CustomScrollView. It claims a scroll only when the movement is more
 * vertical than horizontal, and logs each decision.
 */
package com.sellalia.common.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sellalia.utils.Logger;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    final CustomScrollView scrollView;

    ScrollGestureListener(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean flag = false;
        // Only the sizes are compared. For example, distanceY -12 against distanceX 5 returns
        // true, while equal sizes return false and leave the scroll unclaimed.
        if (Math.abs(distanceY) > Math.abs(distanceX)) {
            flag = true;
            Logger.info("CustomScrollView", "onScroll：true");
        } else {
            Logger.info("CustomScrollView", "onScroll：false");
        }
        return flag;
    }
}
