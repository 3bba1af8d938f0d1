package com.sellalia.policy.activity;

import android.text.TextUtils;

import com.sellalia.policy.chart.PolicyCallbackData;
import com.sellalia.policy.view.PolicyListener;

class PolicyInfoListener implements PolicyListener {
	final QLPolicyTradeActivity activity;

	PolicyInfoListener(QLPolicyTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setListener(PolicyCallbackData data) {
		// Empty or null profit values are shown as blank text. bigGains and bigLoss are set as
		// they arrive.
		activity.ykph1View.setText(TextUtils.isEmpty(data.profit1)? "" : data.profit1);
		activity.ykph2View.setText(TextUtils.isEmpty(data.profit2)? "" : data.profit2);
		activity.bigGainsView.setText(data.bigGains);
		activity.bigLossView.setText(data.bigLoss);
	}
}
