/*
 * When a finger lifts, posts message 1 to the scroll view's ScrollHandler with a 500 ms delay, so
 * the edge check runs after the scroll has had time to settle. Nothing is posted while the content
 * view or the listener is null.
 */
package com.sellalia.common.view;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener
{

    final LazyScrollView scrollView;

    ScrollTouchListener(LazyScrollView scrollview)
    {

        scrollView = scrollview;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_UP:
                if ((scrollView.contentView != null) && (scrollView.scrollListener != null))
                {
                    scrollView.scrollHandler.sendMessageDelayed(scrollView.scrollHandler.obtainMessage(1), 500);
                }
                break;
            default:
                break;
        }
        // Returns false so the scroll view still handles the touch itself.
        return false;
    }
}
