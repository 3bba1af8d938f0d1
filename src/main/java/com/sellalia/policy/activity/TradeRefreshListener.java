/*
 * On the callback's action, sends the order for the first leg, index 0, through
 * activity.sendOrderLeg.
 */
package com.sellalia.policy.activity;

import com.sellalia.common.view.ActionCallback;

class TradeRefreshListener implements ActionCallback  {
	final QLPolicyTradeActivity activity;

	TradeRefreshListener(QLPolicyTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.sendOrderLeg(0);
	}
}
