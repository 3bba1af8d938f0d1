package com.sellalia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.sellalia.hq.activity.HybjActivity;

/**
 * Row scroller of the contract quote table (HybjActivity). A touch makes it the activity's source
 * scroller; its scrolls then go to HybjActivity.syncScroll, which moves the other rows.
 */
public class HScrollViewContract extends HorizontalScrollView {

    public HScrollViewContract(Context context) {
        super(context);
    }

    public HScrollViewContract(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HScrollViewContract(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private HybjActivity host() {
        return getContext() instanceof HybjActivity ? (HybjActivity) getContext() : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        HybjActivity activity = host();
        if (activity != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            activity.scrollView = this;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        HybjActivity activity = host();
        if (activity != null && activity.scrollView == this) {
            activity.syncScroll(l, t, oldl, oldt);
        }
    }
}
