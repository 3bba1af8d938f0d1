package com.sellalia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.List;

/**
 * HorizontalScrollView that reports its scrolls to an OnLinkageScrollListener, which moves the
 * other rows of the table to the same offset. Only the scroller the user touched reports.
 */
public class LinkageHScrollView extends HorizontalScrollView {

    private OnLinkageScrollListener listener;

    public LinkageHScrollView(Context context) {
        super(context);
    }

    public LinkageHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkageHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollViewListener(OnLinkageScrollListener listener) {
        this.listener = listener;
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
        if (ScrollSource.isSource(this)) {
            onUserScroll(l, t, oldl, oldt);
        }
    }

    /** Called only on the scroller the user touched; subclasses pass the offset to their partners. */
    protected void onUserScroll(int l, int t, int oldl, int oldt) {
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /** Moves every view of the list but this one to (x, y). */
    protected void scrollOthers(List<? extends View> views, int x, int y) {
        if (views != null) {
            for (View view : views) {
                if (view != this) {
                    view.scrollTo(x, y);
                }
            }
        }
    }
}
