/*
 * A vertical ScrollView that lets its children keep a touch unless both its own intercept logic
 * and a gesture detector claim it. Fading edges are turned off.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.sellalia.utils.Logger;

// 自定义滚动view，仅在父类和手势检测都拦截时才拦截事件
public class CustomScrollView extends ScrollView {

    private GestureDetector gestureDetector = new GestureDetector(new ScrollGestureListener(this));

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Called first on every event so ScrollView keeps its drag tracking current even when the
        // result is not used.
        final boolean superIntercepts = super.onInterceptTouchEvent(ev);

        // Fed every intercepted event; its result comes from ScrollGestureListener, which is given
        // this view.
        boolean verticalScroll = gestureDetector.onTouchEvent(ev);

        Logger.debug("CustomScrollView", "---onInterceptTouchEvent---" + "yl:" + superIntercepts + " scl:" + verticalScroll);

        if (superIntercepts && verticalScroll) {
            return true;
        }

        return false;
    }
}
