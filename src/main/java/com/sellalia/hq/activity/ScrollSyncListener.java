/*
 * Keeps the paired left and right horizontal scroll rows of MTxbjActivity in step while the list
 * scrolls, reading the scroll offsets, tab index, flags and row lists shared on the activity. Once
 * enough rows are visible and scrollEnable is set, it moves the newest row on its source side to
 * scrollX and its partner to the mirrored offset, then sets visibility and weights to match the
 * tab. Separately, after the tab listener sets mLeftScrollLock, the next such scroll pushes every
 * left row to mContentWidth once.
 */
package com.sellalia.hq.activity;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;

import com.sellalia.utils.Logger;

class ScrollSyncListener implements OnScrollListener{
	final MTxbjActivity activity;

    ScrollSyncListener(MTxbjActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Runs only when more than visible_count rows are visible and scrollEnable is set; e.g.
		// with visible_count 8, at least 9 rows must be visible.
		if(visibleItemCount >= (activity.visible_count + 1) && activity.scrollEnable){
			// Also needs at least two more scroll rows than visible items (9 visible needs 11
			// rows); scrollEnable is then cleared, so this sync runs once until the activity sets
			// it again.
			if(activity.leftScrollView.size() >= visibleItemCount + 2){
				activity.scrollEnable = false;
				// Only the last row in leftScrollView and its partner at the same index in
				// rightScrollView are adjusted here.
				int count_temp = activity.leftScrollView.size() -1;
				Logger.verbose(MTxbjActivity.TAG,count_temp+"");
				if(activity.leftScroll){
					if(activity.tabIndex == 0){//当前为(全选),左侧为源
						//同步左右
						activity.leftScrollView.get(count_temp).smoothScrollTo(activity.scrollX, activity.scrollY);
						// The other side goes to the mirrored offset: with mContentWidth 600 and
						// scrollX 150, the left row sits at 150 and the right row at 450.
						activity.rightScrollView.get(count_temp).smoothScrollTo(activity.mContentWidth - activity.scrollX, activity.scrollY);
						activity.rightScrollView.get(count_temp).setVisibility(View.VISIBLE);
						activity.leftScrollView.get(count_temp).setVisibility(View.VISIBLE);
                        activity.leftScrollView.get(count_temp).setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,4f));
                        activity.rightScrollView.get(count_temp).setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,4f));
					}else if(activity.tabIndex == 1){//当前为(购),左侧为源
						// In this branch tab 1 shows only the left row and tab 2 only the right
						// one, yet both rows are still scrolled, so the hidden one stays aligned.
						activity.rightScrollView.get(count_temp).setVisibility(View.GONE);
						activity.leftScrollView.get(count_temp).setVisibility(View.VISIBLE);
						activity.leftScrollView.get(count_temp).setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,4f));
						//继续左右同步
						activity.leftScrollView.get(count_temp).smoothScrollTo(activity.scrollX, activity.scrollY);
						activity.rightScrollView.get(count_temp).smoothScrollTo(activity.mContentWidth - activity.scrollX, activity.scrollY);
					}else if(activity.tabIndex == 2){//当前为(沽),左侧为源
						activity.rightScrollView.get(count_temp).setVisibility(View.VISIBLE);
						activity.leftScrollView.get(count_temp).setVisibility(View.GONE);
						activity.rightScrollView.get(count_temp).setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,4f));
						//也是左右同步
						activity.rightScrollView.get(count_temp).smoothScrollTo(activity.mContentWidth - activity.scrollX, activity.scrollY);
						activity.leftScrollView.get(count_temp).smoothScrollTo(activity.scrollX, activity.scrollY);
					}
				}else{
					// With the right side as source the roles swap: the right row takes scrollX
					// and the left gets mContentWidth - scrollX; under tab 2 only the right row is
					// moved.
					if(activity.tabIndex == 0){//当前为全选，右侧为源
						//也是左右同步
						activity.leftScrollView.get(count_temp).smoothScrollTo(activity.mContentWidth - activity.scrollX, activity.scrollY);
						activity.rightScrollView.get(count_temp).smoothScrollTo(activity.scrollX, activity.scrollY);
						activity.rightScrollView.get(count_temp).setVisibility(View.VISIBLE);
						activity.leftScrollView.get(count_temp).setVisibility(View.VISIBLE);
                        activity.leftScrollView.get(count_temp).setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,4f));
                        activity.rightScrollView.get(count_temp).setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,4f));
					}else if(activity.tabIndex == 1){//当前为（购），右侧为源
						//右向左同步
						activity.leftScrollView.get(count_temp).smoothScrollTo(activity.mContentWidth - activity.scrollX, activity.scrollY);
						activity.rightScrollView.get(count_temp).smoothScrollTo(activity.scrollX, activity.scrollY);
						activity.rightScrollView.get(count_temp).setVisibility(View.GONE);
						activity.leftScrollView.get(count_temp).setVisibility(View.VISIBLE);
						activity.leftScrollView.get(count_temp).setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,4f));
					}else if(activity.tabIndex == 2){//当前为(沽),右侧为源
						//右向左同步
						activity.rightScrollView.get(count_temp).smoothScrollTo(activity.scrollX, activity.scrollY);
						activity.rightScrollView.get(count_temp).setVisibility(View.VISIBLE);
						activity.leftScrollView.get(count_temp).setVisibility(View.GONE);
						activity.rightScrollView.get(count_temp).setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,4f));
					}
				}
			}
		}

        //如果是全选  左侧滚动到最右边
        if(visibleItemCount >= (activity.visible_count + 1)){
            if(activity.tabIndex == 0){//当前为全选
                // The lock is cleared before the loop, so all left rows are sent to mContentWidth
                // just once per switch to tab 0.
                if(activity.mLeftScrollLock){
                    activity.mLeftScrollLock = false ;
                    for(int j = 0; j < activity.leftScrollView.size(); ++j){
                        activity.leftScrollView.get(j).smoothScrollTo(activity.mContentWidth, activity.scrollY);
                    }
                }
            }
        }

	}
}
