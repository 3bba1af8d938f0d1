/*
 * Closes QLSelectBrokersActivity when its back view, wired up in initListeners, is clicked.
 */
package com.sellalia.policy.activity;

import android.view.View;

class BrokersFinishListener implements View.OnClickListener {
	final QLSelectBrokersActivity activity;

	BrokersFinishListener(QLSelectBrokersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
