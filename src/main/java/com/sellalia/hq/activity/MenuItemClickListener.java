package com.sellalia.hq.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MenuItemClickListener implements OnClickListener{
	final MTxbjActivity activity;
	private int index;

	public MenuItemClickListener(MTxbjActivity activity, int index){
		this.activity = activity;
		this.index = index;
	}
	
	@Override
	public void onClick(View arg0) {
		// index must be a valid position in the months of the current menu. The label is updated
		// and the popup closed before the category is requested again.
		activity.monthIndex = index;
		activity.tvMonth.setText(activity.getMonth(activity.qlApp.mTMenu.items.get(activity.menuIndex).months.get(activity.monthIndex)));
		if (activity.monthPopup != null && activity.monthPopup.isShowing()) {
			activity.monthPopup.dismiss();
		}				
		activity.requestCategory();	
	}

}
