/*
 * Slides the cursor under the notice tabs when the checked tab changes. For a real change it then
 * hands the tab index to TabSlideRunnable, which calls switchTab after the animation.
 */
package com.sellalia.main.activity;

import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

/**
 * tab页面切换
 */
class TabSlideListener implements RadioGroup.OnCheckedChangeListener {
    final ImportantNoticeActivity activity;
    private int tabWidth;

    TabSlideListener(ImportantNoticeActivity activity) {
        this.activity = activity;
        // Each tab gets an equal slice of the screen width, e.g. 1080 px over 3 titles gives 360.
        // Integer division drops any remainder pixels.
        this.tabWidth = activity.screenWidth / activity.tabTitles.length;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //滑块动画
        Animation animation = new TranslateAnimation(
                tabWidth * activity.lastPosition, tabWidth * checkedId, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        activity.cursorImage.startAnimation(animation);
        // checkedId serves directly as the tab index, so the radio ids must be 0-based positions.
        // The slide also replays when the same tab is checked again.
        if (activity.lastPosition != checkedId) {
            Handler handler = new Handler();
            Runnable updateThread = new TabSlideRunnable(this, checkedId);
            // Loading the tab (switchTab) waits out the 300 ms slide.
            handler.postDelayed(updateThread, 300);
            activity.lastPosition = checkedId;
        }
    }
}
