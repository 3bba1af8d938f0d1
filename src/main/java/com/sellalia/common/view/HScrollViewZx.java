package com.sellalia.common.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * HorizontalScrollView of a quote table row. All rows share one list (setViews); when the user
 * scrolls one row, every other row in the list jumps to the same offset.
 */
public class HScrollViewZx extends LinkageHScrollView {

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
    protected void onUserScroll(int l, int t, int oldl, int oldt) {
        scrollOthers(views, l, t);
    }
}
