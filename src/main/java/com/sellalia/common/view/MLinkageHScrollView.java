package com.sellalia.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * HorizontalScrollView paired with one partner (title row and content): when the user scrolls
 * one, the partner jumps to the same offset.
 */
public class MLinkageHScrollView extends LinkageHScrollView {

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
    protected void onUserScroll(int l, int t, int oldl, int oldt) {
        if (linkageView != null && linkageView != this) {
            linkageView.scrollTo(l, t);
        }
    }
}
