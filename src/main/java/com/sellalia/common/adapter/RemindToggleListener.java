/*
 * Flips the remind flag of the watchlist entry at the captured position. The redraw then shows or
 * clears that row's remind text in WatchlistAdapter.getView.
 */
package com.sellalia.common.adapter;

import android.view.View;

import com.sellalia.common.bean.HyInfo;

class RemindToggleListener  implements View.OnClickListener{
    private int position=-1;
	final WatchlistAdapter owner;
    public RemindToggleListener(WatchlistAdapter owner,int position){
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        //切换提醒的显示和隐藏
        HyInfo hyInfo = owner.items.get(position);
        hyInfo.remind = !hyInfo.remind;
        owner.notifyDataSetChanged();
    }
}
