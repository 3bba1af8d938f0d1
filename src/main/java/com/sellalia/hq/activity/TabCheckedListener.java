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
		// Slides the cursor from the old tab to the new one, so titleIndex must be read before it
		// is overwritten. checkedId is used as the tab index 0 to 2, so the radio ids must match.
		Animation animation = new TranslateAnimation(activity.itemWidth * (activity.titleIndex), activity.itemWidth * checkedId , 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置  
		animation.setDuration(300);
		activity.cursor.startAnimation(animation);

		activity.titleIndex = checkedId ;
		switch (activity.titleIndex) {
		case 0: //全选
            activity.tvRgou.setVisibility(View.VISIBLE);
            activity.tvRgu.setVisibility(View.VISIBLE);
            // Arms the one-shot scroll in ScrollSyncListener only when there are rows.
            if(activity.leftScrollViews.size()>0){
                activity.leftScrolling = true ;
            }
            // rightScrollViews must hold at least as many entries as leftScrollViews.
            for(int i = 0 ; i<activity.leftScrollViews.size() ; i++){
                activity.rightScrollViews.get(i).setVisibility(View.VISIBLE);
                activity.leftScrollViews.get(i).setVisibility(View.VISIBLE);
                activity.leftScrollViews.get(i).setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,4f));
                activity.rightScrollViews.get(i).setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,4f));
                ScrollRunnable2 sr = new ScrollRunnable2(this, i);
                // Each row's scroll is deferred by 5 ms through its own Runnable instead of
                // running right after the layout change.
                new Handler().postDelayed(sr, 5);
            }
			break;
		case 1://（购刷新）：全选-》(购)
            activity.tvRgu.setVisibility(View.GONE);
            activity.tvRgou.setVisibility(View.VISIBLE);
			for(int i = 0; i < activity.leftScrollViews.size(); ++i){
				activity.rightScrollViews.get(i).setVisibility(View.GONE);
				activity.leftScrollViews.get(i).setVisibility(View.VISIBLE);
				// With one side shown it gets weight 8, the sum of the two weights of 4 used in
				// the all tab.
				activity.leftScrollViews.get(i).setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,8f));
				//同步左右
				activity.leftScrollViews.get(i).smoothScrollTo(activity.contentWidth, activity.scrollY);
			}
			break;
		case 2://沽刷新：全选-》(沽)
            activity.tvRgu.setVisibility(View.VISIBLE);
            activity.tvRgou.setVisibility(View.GONE);
			for(int i = 0; i < activity.leftScrollViews.size(); ++i){
				activity.leftScrollViews.get(i).setVisibility(View.GONE);
				activity.rightScrollViews.get(i).setVisibility(View.VISIBLE);
				activity.rightScrollViews.get(i).smoothScrollTo(0, activity.scrollY);
				activity.rightScrollViews.get(i).setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,8f));
			}
			break;
		}

	}
}
