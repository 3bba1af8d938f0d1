/*
 * Steps the lot count in handEdit by one per click on its minus or plus view, keeping
 * activity.quantity in step with the field.
 */
package com.sellalia.policy.activity;

import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.utils.Logger;

class HandCountClickListener implements View.OnClickListener {
	final QLPolicyTradeActivity activity;

	HandCountClickListener(QLPolicyTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String handNum = activity.handEdit.getText().toString().trim();
		try {
			// quantity takes the typed value first, so it is current even when the clicked view is
			// neither control; non-integer text throws before the assignment and is only logged.
			activity.quantity = Integer.parseInt(handNum);
			int id = v.getId();
			if (id == R.id.tv_hand_del) {
				// Minus stops at 1: "1" stays "1", while "3" becomes "2".
				if (activity.quantity == 1)
					return;
				activity.quantity--;
			} else if (id == R.id.tv_hand_add) {
				activity.quantity++;
			}
			activity.handEdit.setText(String.valueOf(activity.quantity));
		} catch (Exception e) {
			Logger.error(QLPolicyTradeActivity.TAG, e.toString());
		}
	}
}
