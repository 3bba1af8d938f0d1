/*
 * Does the same as the first-leg stepper for the second leg: the minus and plus controls beside
 * price2Edit step policyOrder.legs[1].entrustPrice at that leg's precision and copy it back into
 * the field.
 */
package com.sellalia.policy.activity;

import android.text.TextUtils;
import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.policy.chart.PolicyLeg;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;

/**
 * 委托价格单击事件
 * 
 */
class EntrustPriceStepperTwo implements View.OnClickListener {
	final QLPolicyTradeActivity activity;

	EntrustPriceStepperTwo(QLPolicyTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Parse errors, or an order with fewer than two legs, end up in the catch and are only
		// logged.
		try {
			PolicyLeg leg = activity.policyOrder.legs.get(1);

			String curPrice = activity.price2Edit.getText().toString().trim();
			if (TextUtils.isEmpty(curPrice))
				return;

			int id = v.getId();
			if (id == R.id.ll_price_del2) {
				Logger.debug(QLPolicyTradeActivity.TAG, "点击 委托价格 - " + curPrice);
				// At a price that parses to zero the minus click stops here, leaving both the leg
				// and the field unchanged.
				if (Float.parseFloat(curPrice) == 0) {
					return;
				}

				leg.entrustPrice = NumberFormatter.decrease(curPrice, leg.precision);

			} else if (id == R.id.ll_price_add2) {
				Logger.debug(QLPolicyTradeActivity.TAG, "点击 委托价格 + " + curPrice);
				leg.entrustPrice = NumberFormatter.increase(curPrice, leg.precision);
			}

			// The field is rewritten from the leg so both hold the same value.
			activity.price2Edit.setText(leg.entrustPrice);

			Logger.debug(QLPolicyTradeActivity.TAG, "委托价格:"
					+ activity.policyOrder.legs.get(1).entrustPrice);
		} catch (Exception e) {
			Logger.error(QLPolicyTradeActivity.TAG, e.toString());
		}
	}
}
