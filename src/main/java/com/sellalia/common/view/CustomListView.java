package com.sellalia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sellalia.hq.fragment.QLMTxbjFragment;

/**
 * One of the T-board's three side-by-side lists. When touched it tells its scroll listener (the
 * QLMTxbjFragment) that it is the list the user drives, so the fragment moves the other two lists
 * after it and ignores their echoes.
 */
public class CustomListView extends ListView {

    private AbsListView.OnScrollListener scrollListener;

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        super.setOnScrollListener(listener);
        this.scrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && scrollListener instanceof QLMTxbjFragment) {
            ((QLMTxbjFragment) scrollListener).setScrollListView(this);
        }
        return super.dispatchTouchEvent(ev);
    }
}
