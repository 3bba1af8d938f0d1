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
		// Empty or null break-evens are shown as blank text. The maximum profit and loss are set as
		// they arrive.
		activity.ykph1View.setText(TextUtils.isEmpty(data.breakEven1)? "" : data.breakEven1);
		activity.ykph2View.setText(TextUtils.isEmpty(data.breakEven2)? "" : data.breakEven2);
		activity.bigGainsView.setText(data.maxProfitLoss);
		activity.bigLossView.setText(data.minProfitLoss);
	}
}
