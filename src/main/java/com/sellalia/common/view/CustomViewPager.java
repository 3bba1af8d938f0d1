/*
 * A ViewPager that can turn off normal paging and instead watch for a leftward swipe that calls
 * loginListener. With canScroll true, touches go straight to ViewPager. Otherwise the dispatch
 * tracks the finger and sets QlMobileApp.isMove once it has moved more than 10 pixels from downX,
 * downY.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sellalia.common.app.QlMobileApp;

// 自定义ViewPager
public class CustomViewPager extends ViewPager {
    /**
     * When false, leftward moves are held back from ViewPager and may trigger the login callback.
     */
    private boolean canScroll = false; //滑动标志
    private boolean enabled = false;   //焦点标志
    private float downX = 0; // 手指按下时X坐标
    private float currentX = 0;
    private boolean pendingLogin = false;
    private ActionListener loginListener;

    private float downY;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoginListener(ActionListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCan(boolean enabled) {
        this.enabled = enabled;
    }

    // 事件分发
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isSuper = true;
        if (canScroll) {
           isSuper = super.dispatchTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    QlMobileApp.isMove = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentX = ev.getX();

                    updateMoveState(downX, downY, ev.getX(), ev.getY());

                    // A leftward move while QlMobileApp.isShow is false is swallowed: it returns
                    // true without calling ViewPager, so the pager does not follow it. Any other
                    // move shifts downX to the current x.
                    if (currentX - downX < 0 && !QlMobileApp.isShow) { //向左滑动
                        pendingLogin = true; // 记一下
                        return isSuper;
                    } else {
                        downX = ev.getX();
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // currentX is the last MOVE position, not the UP position. For example, a down
                    // at 300 and a last move at 240 give -60, which is below -50 and calls
                    // onAction; a last move at 260 gives -40 and does not.
                    if (pendingLogin) {
                        pendingLogin = false;
                        if (currentX - downX < -50 && loginListener != null) { // 左滑距离足够时回调
                            loginListener.onAction();
                        }
                    }
                    QlMobileApp.isMove = false;

                    break;
            }
           isSuper = super.dispatchTouchEvent(ev);
        }

        return isSuper;
    }

    private void updateMoveState(float startx, float starty, float endx, float endy) {
        // Straight-line distance. For example, a move of 6 and 8 pixels is exactly 10 and does not
        // set isMove.
        double distance = Math.sqrt((endx - startx) * (endx - startx) + (endy - starty) * (endy - starty));
        if (distance > 10) {
            QlMobileApp.isMove = true;
        }
    }
}
