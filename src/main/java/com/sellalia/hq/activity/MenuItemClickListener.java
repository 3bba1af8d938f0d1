/*
 * Click handler tied to one date index of the current menu: a tap stores that index on the
 * activity, shows the matching month name, closes the date popup if it is open, then requests
 * categories again.
 */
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
	public void onClick(View view) {
		activity.cDate_index = index;
		activity.tv_month.setText(MTxbjActivity.getMonthName(activity, activity.qlApp.mTMenu.items.get(activity.cMenu_index).dates.get(activity.cDate_index)));
		if (activity.datePopup != null && activity.datePopup.isShowing()) {
			activity.datePopup.dismiss();
		}				
		activity.requestCategory();	
	}

}
