package com.sellalia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.List;

/**
 * HorizontalScrollView of a quote table row. All rows share one list (setViews); when the user
 * scrolls one row, every other row in the list jumps to the same offset.
 */
public class HScrollViewZx extends HorizontalScrollView {

    private List<HScrollViewZx> views;

    public HScrollViewZx(Context context) {
        super(context);
    }

    public HScrollViewZx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HScrollViewZx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViews(List<HScrollViewZx> views) {
        this.views = views;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ScrollSource.touch(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (views != null && ScrollSource.isSource(this)) {
            for (HScrollViewZx view : views) {
                if (view != this) {
                    view.scrollTo(l, t);
                }
            }
        }
    }
}
