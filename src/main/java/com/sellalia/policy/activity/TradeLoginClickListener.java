/*
 * Handles the order button: an empty lot count becomes 1, then the user goes to LoginForQQActivity
 * when not logged in for trading, otherwise to the order confirmation.
 */
package com.sellalia.policy.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sellalia.login.LoginForQQActivity;
import com.sellalia.utils.ClickUtils;

/**
 * 下单点击事件，未登录时跳转登录
 * 
 */
class TradeLoginClickListener implements View.OnClickListener {
	final QLPolicyTradeActivity activity;

	TradeLoginClickListener(QLPolicyTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Taps in quick succession, as judged by ClickUtils, are dropped so that only one login or
		// confirmation screen opens.
		if (ClickUtils.isFastDoubleClick())
			return;

		//手数
		if (TextUtils.isEmpty(activity.handEdit.getText().toString().trim())) {
			activity.quantity = 1;
			activity.handEdit.setText(String.valueOf(activity.quantity));
		}

		if (!activity.qlApp.isTradeLogin) {
			Intent intent = new Intent(activity.context, LoginForQQActivity.class);
			activity.startActivity(intent);
		}
		else {
			
			activity.showOrderConfirm();
		}
	}	
}
