/*
 * Reorders qlApp.mZxStockInfos when a dragged row is dropped, removing the item at from and
 * inserting it at to, then giving the list back to the adapter; equal positions change nothing.
 */
package com.sellalia.hq.activity;

import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.view.dslv.DropListener;

class ZxDragListener implements DropListener {
	final ManageZxActivity activity;

    ZxDragListener(ManageZxActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemMove(int from, int to) {
		if(from != to){
			HyInfo hyInfo = activity.qlApp.mZxStockInfos.get(from);
			activity.qlApp.mZxStockInfos.remove(from);
			activity.qlApp.mZxStockInfos.add(to, hyInfo);
			activity.adapter.setItems(activity.qlApp.mZxStockInfos);
		}
	}

}
