/*
 * A linked horizontal scroller for one column block of the T-board. It mirrors a user's scroll
 * onto the blocks of both sides.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * HorizontalScrollView of the T-board (call columns left, put columns right). When the user
 * scrolls one, views on the same side go to the same offset and views on the other side to
 * distance - offset, so the two sides open away from the strike column together.
 */
public class TxbjHsclView extends LinkageHScrollView {

    private List<TxbjHsclView> leftViews;
    private List<TxbjHsclView> rightViews;
    /**
     * The sum of the mirrored offsets: a view on one side at l puts the other side at distance -
     * l.
     */
    private int distance;
    private boolean isLeft;

    public TxbjHsclView(Context context) {
        super(context);
    }

    public TxbjHsclView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TxbjHsclView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSyncScrollViews(List<TxbjHsclView> leftViews, List<TxbjHsclView> rightViews, int distance, boolean isLeft) {
        this.leftViews = leftViews;
        this.rightViews = rightViews;
        this.distance = distance;
        this.isLeft = isLeft;
    }

    @Override
    protected void onUserScroll(int l, int t, int oldl, int oldt) {
        // Example with distance 300: a left view scrolled to 120 moves the other left views to 120
        // and the right views to 180. The vertical offset t is passed unchanged.
        scrollOthers(isLeft ? leftViews : rightViews, l, t);
        scrollOthers(isLeft ? rightViews : leftViews, distance - l, t);
    }
}
