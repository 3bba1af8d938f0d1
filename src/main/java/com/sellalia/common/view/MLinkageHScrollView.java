package com.sellalia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView paired with one partner (title row and content): when the user scrolls
 * one, the partner jumps to the same offset.
 */
public class MLinkageHScrollView extends HorizontalScrollView {

    private MLinkageHScrollView linkageView;

    public MLinkageHScrollView(Context context) {
        super(context);
    }

    public MLinkageHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MLinkageHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLinkageScrollView(MLinkageHScrollView view) {
        this.linkageView = view;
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
        if (linkageView != null && linkageView != this && ScrollSource.isSource(this)) {
            linkageView.scrollTo(l, t);
        }
    }
}
