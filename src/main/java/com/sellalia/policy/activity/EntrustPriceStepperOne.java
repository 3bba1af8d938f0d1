/*
 * Steps the first leg's entrust price down or up when the minus or plus control beside priceEdit
 * is clicked, storing the new value in policyOrder.legs[0] and writing it back to the field.
 */
package com.sellalia.policy.activity;

import android.text.TextUtils;
import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.policy.chart.PolicyLeg;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;

/**
 *委托价格单击事件
 * 
 */
class EntrustPriceStepperOne implements View.OnClickListener {
	final QLPolicyTradeActivity activity;

	EntrustPriceStepperOne(QLPolicyTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any failure, such as text that does not parse as a number or an order without a leg at
		// index 0, is logged and the click is ignored.
		try {
			PolicyLeg leg = activity.policyOrder.legs.get(0);

			String curPrice = activity.priceEdit.getText().toString().trim();
			if (TextUtils.isEmpty(curPrice))
				return;

			int id = v.getId();
			//委托价格-
			if (id == R.id.ll_price_del) {
				Logger.debug(QLPolicyTradeActivity.TAG, "点击 委托价格 - " + curPrice);
				// Minus does nothing at zero: "0.000" parses to 0, so no step is taken; otherwise
				// the decrease uses the leg's precision.
				if (Float.parseFloat(curPrice) == 0) {
					return;
				}

				leg.entrustPrice = NumberFormatter.decrease(curPrice, leg.precision);
			}
			//委托价格+
			else if (id == R.id.ll_price_add) {
				Logger.debug(QLPolicyTradeActivity.TAG, "点击 委托价格 + " + curPrice);
				leg.entrustPrice = NumberFormatter.increase(curPrice, leg.precision);
			}

			// The field is rewritten from the stored leg price, so after a step the field and the
			// order leg hold the same value.
			activity.priceEdit.setText(leg.entrustPrice);

			Logger.debug(QLPolicyTradeActivity.TAG, "委托价格:"
					+ activity.policyOrder.legs.get(0).entrustPrice);
		} catch (Exception e) {
			Logger.error(QLPolicyTradeActivity.TAG, e.toString());
		}
	}
}
