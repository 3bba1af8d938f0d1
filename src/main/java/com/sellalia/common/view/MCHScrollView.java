package com.sellalia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.sellalia.hq.activity.MTxbjActivity;

/**
 * Row scroller of the T-board screen (MTxbjActivity). A touch makes it the activity's source
 * scroller; its scrolls then go to MTxbjActivity.testScroll, which moves the registered rows of
 * both sides.
 */
public class MCHScrollView extends HorizontalScrollView {

    public MCHScrollView(Context context) {
        super(context);
    }

    public MCHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MCHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private MTxbjActivity host() {
        return getContext() instanceof MTxbjActivity ? (MTxbjActivity) getContext() : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MTxbjActivity activity = host();
        if (activity != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            activity.horizontalScrollView = this;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        MTxbjActivity activity = host();
        if (activity != null && activity.horizontalScrollView == this) {
            activity.testScroll(l, t, oldl, oldt);
        }
    }
}
