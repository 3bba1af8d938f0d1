/*
 * Moves a watchlist row to the head of the list when its top icon is tapped, then redraws. A tap
 * on row 0 changes nothing.
 */
package com.sellalia.common.adapter;

import android.view.View;

import com.sellalia.common.bean.HyInfo;
import com.sellalia.utils.Logger;

class MoveToTopListener  implements View.OnClickListener{
    private int position=-1;
	final WatchlistAdapter owner;
    public MoveToTopListener(WatchlistAdapter owner,int position){
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Logger.info("click pos=" + position);
        if(position==0){//已经置顶

        }else{
            // Example: tapping position 2 of [a,b,c] reads c, removes it and reinserts it at 0,
            // giving [c,a,b].
            HyInfo hyInfo = owner.items.get(position);
            owner.items.remove(position);
            owner.items.add(0,hyInfo);
            owner.notifyDataSetChanged();
        }
    }
}
