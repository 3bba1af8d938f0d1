/*
 * Switches the three-way tab on MTxbjActivity: it slides the cursor image from the old tab to the
 * new one, stores checkedId as tabIndex, and reshapes every left/right row pair, with both sides
 * at weight 4 for tab 0, only the left at weight 8 for tab 1 and only the right at weight 8 for
 * tab 2. ScrollSyncListener later reads the same tabIndex and mLeftScrollLock.
 */
package com.sellalia.hq.activity;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener{
	final MTxbjActivity activity;

    TabCheckedListener(MTxbjActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId is used directly as the tab number, so the radio buttons' ids must be 0, 1 and
		// 2; with cursor_width 120, going from tab 0 to 2 slides the cursor from 0 to 240.
		Animation animation = new TranslateAnimation(activity.cursor_width * (activity.tabIndex), activity.cursor_width * checkedId , 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置  
		animation.setDuration(300);
		activity.cursor_img.startAnimation(animation);

		// Assigned only after the animation is built, because its start offset reads the old
		// tabIndex.
		activity.tabIndex = checkedId ;
		switch (activity.tabIndex) {
		case 0: //全选
            activity.tv_rgou.setVisibility(View.VISIBLE);
            activity.tv_rgu.setVisibility(View.VISIBLE);
            // Arms the lock so the next qualifying scroll in ScrollSyncListener pushes every left
            // row to mContentWidth.
            if(activity.leftScrollView.size()>0){
                activity.mLeftScrollLock = true ;
            }
            for(int i = 0 ; i<activity.leftScrollView.size() ; i++){
                activity.rightScrollView.get(i).setVisibility(View.VISIBLE);
                activity.leftScrollView.get(i).setVisibility(View.VISIBLE);
                activity.leftScrollView.get(i).setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,4f));
                activity.rightScrollView.get(i).setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,4f));
                // Each row's deferred work is posted 5 ms later on a new Handler tied to the
                // current thread's looper, after the layout changes above.
                RowScrollRunnable sr = new RowScrollRunnable(this, i);
                new Handler().postDelayed(sr, 5);
            }
			break;
		case 1://（购刷新）：全选-》(购)
            activity.tv_rgu.setVisibility(View.GONE);
            activity.tv_rgou.setVisibility(View.VISIBLE);
			for(int i = 0; i < activity.leftScrollView.size(); ++i){
				activity.rightScrollView.get(i).setVisibility(View.GONE);
				activity.leftScrollView.get(i).setVisibility(View.VISIBLE);
				activity.leftScrollView.get(i).setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,8f));
				//同步左右
				activity.leftScrollView.get(i).smoothScrollTo(activity.mContentWidth, activity.scrollY);
			}
			break;
		case 2://沽刷新：全选-》(沽)
            activity.tv_rgu.setVisibility(View.VISIBLE);
            activity.tv_rgou.setVisibility(View.GONE);
			for(int i = 0; i < activity.leftScrollView.size(); ++i){
				activity.leftScrollView.get(i).setVisibility(View.GONE);
				activity.rightScrollView.get(i).setVisibility(View.VISIBLE);
				activity.rightScrollView.get(i).smoothScrollTo(0, activity.scrollY);
				activity.rightScrollView.get(i).setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,8f));
			}
			break;
		}

	}
}
