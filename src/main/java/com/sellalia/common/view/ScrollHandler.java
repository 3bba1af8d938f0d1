/*
 * Handles message 1 for a LazyScrollView. It compares the scroll position with the content's
 * measured height and tells the scroll listener whether the view is at the bottom, at the top or
 * in between. ScrollTouchListener posts the message after a touch is released.
 */
package com.sellalia.common.view;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler
{

    final LazyScrollView scrollView;

    ScrollHandler(LazyScrollView scrollview) {
        scrollView = scrollview;
    }


    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        switch (msg.what)
        {
            case 1:
                // Bottom is checked before top. For example, content height 1000, scrollY 600 and
                // view height 400 give 1000 <= 1000, so onReachBottom runs. Content shorter than
                // the view also counts as bottom, even at scrollY 0.
                if (scrollView.contentView.getMeasuredHeight() <= scrollView.getScrollY()
                        + scrollView.getHeight())
                {
                    // 滚动到了底部
                    if (scrollView.scrollListener != null)
                    {
                        scrollView.scrollListener.onReachBottom();
                    }
                }
                else if (scrollView.getScrollY() == 0)
                {
                    // 滚动到了顶部
                    if (scrollView.scrollListener != null)
                    {
                        scrollView.scrollListener.onReachTop();
                    }
                }
                else
                {
                    if (scrollView.scrollListener != null)
                    {
                        scrollView.scrollListener.onScrolling();
                    }
                }
                break;
        }
    }
}
