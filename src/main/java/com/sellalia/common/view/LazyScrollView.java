package com.sellalia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that, half a second after the finger lifts, tells its LazyScrollListener whether the
 * content is at the bottom, at the top or in between (see ScrollHandler).
 */
public class LazyScrollView extends ScrollView {

    View contentView;
    LazyScrollListener scrollListener;
    final ScrollHandler scrollHandler = new ScrollHandler(this);

    public LazyScrollView(Context context) {
        super(context);
    }

    public LazyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The single child, whose height decides "bottom". */
    public View getView() {
        return contentView;
    }

    public void setOnScrollListener(LazyScrollListener listener) {
        this.scrollListener = listener;
        contentView = getChildAt(0);
        setOnTouchListener(new ScrollTouchListener(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
    }
}
