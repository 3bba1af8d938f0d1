/*
 * Opens the screen for one strategy button, passing its label index as visible_index and the
 * selected menu item as sub_index.
 */
package com.sellalia.policy.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sellalia.login.LoginForGPActivity;

/**
 * 策略按钮点击事件
 * 
 */
class PolicyTradeClickListener implements View.OnClickListener {
	final QLPolicySelectActivity activity;
	private int index;

	public PolicyTradeClickListener(QLPolicySelectActivity activity,int index) {
		this.activity = activity;
    	this.index = 0;
    	this.index = index;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("visible_index", index);
		intent.putExtra("sub_index", activity.selectedItem);
		// Indices 0 and 1 come from the first row, which is shown only without stock, and they
		// need isGpLogin. If a gp fund account is set and differs from the qq one, that login is
		// dropped and its connection closed, which sends the user to LoginForGPActivity.
		if (index == 0 || index == 1) {
			if (!TextUtils.isEmpty(activity.qlApp.gpAccountInfo.basicInfo.fundAccount)) {
				if (!TextUtils.equals(activity.qlApp.qqAccountInfo.basicInfo.fundAccount, activity.qlApp.gpAccountInfo.basicInfo.fundAccount)) {
					activity.qlApp.isGpLogin = false;
					activity.qlApp.mTradegpNet.closeConnection();
				}
			}
			if (index == 0 || index == 1) {
				if (!activity.qlApp.isGpLogin) {
					intent.setClass(activity,LoginForGPActivity.class);
					intent.putExtra("from_which_page",18);
					activity.startActivity(intent);
					return;
				}
			}
		}

		intent.setClass(activity,QLPolicyTradeActivity.class);
		
		activity.startActivity(intent);
	}
	
	
}
