/*
 * Reports where a horizontal scroll sits relative to its two ends through OnKLineActionListener.
 * onShow fires at the left edge and once at the first layout after a listener is set. onReset
 * fires at or past the right edge, onRefresh on leaving the right edge, and onHide in between.
 * Several callbacks can fire for one scroll change.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 *
 * 横向滚动控件，根据滚动位置通知状态监听
 */
public class HScrollViewQQBD extends HorizontalScrollView {
    // 首次布局时通知一次
    private boolean firstLayoutPending = true;

    private OnKLineActionListener scrollStateListener ;

    public HScrollViewQQBD(Context context) {
        super(context);
    }

    public HScrollViewQQBD(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HScrollViewQQBD(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     *  首次布局后通知显示状态
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        dispatchFirstLayout();
    }

    /**
     * Fires onShow once, at the first layout after a listener is set. Layouts before that leave
     * firstLayoutPending true.
     */
    private void dispatchFirstLayout() {
        if(scrollStateListener != null && firstLayoutPending) {
            scrollStateListener.onShow();
            firstLayoutPending = false;
        }
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollStateListener != null) {
            // 滚到最左边
            if(l == 0) {
                scrollStateListener.onShow();
            }
            // The largest scroll offset, from the first child's width; for example, a 1000-pixel
            // child in a 400-pixel view gives 600. If the child is narrower than the view, rightV
            // is negative and every offset fires onReset.
            int rightV = getChildAt(0).getWidth() - getWidth();
            // 滚到最右边
            if (l >= rightV) {
                scrollStateListener.onReset();
            }
            // 从右边移开
            if(oldl >= rightV && l < rightV) {
                // Scrolling from 600 to 580 fires onRefresh here and then onHide below.
                scrollStateListener.onRefresh();
            }
            // 位于中间
            if (l != 0 && oldl <= rightV && l < rightV ) {
                scrollStateListener.onHide();
            }
        }
    }
    // 设置状态监听
    public void setScrollStateListener(OnKLineActionListener onScrollStateListener) {
        this.scrollStateListener = onScrollStateListener;
    }

}
