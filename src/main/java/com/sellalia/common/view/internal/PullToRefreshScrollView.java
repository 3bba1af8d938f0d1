/*
 * Wraps a ScrollView for PullToRefreshBase. The start edge is reached when the view is not
 * scrolled at all. The end edge is reached when it is scrolled as far as its single child allows.
 */
package com.sellalia.common.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView. The child written inside it in XML becomes the
 * ScrollView's child.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context);
        // fillViewport stretches a child shorter than the viewport to the viewport's height.
        scrollView.setFillViewport(true);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        if (child == null) {
            return true;
        }
        // With a 1000px child in a 400px view, this is ready once scrollY reaches 600. A child
        // shorter than the view makes the right side negative, so it is always ready.
        return scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
    }
}
