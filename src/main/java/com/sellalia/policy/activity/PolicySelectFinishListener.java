/*
 * Closes QLPolicySelectActivity when the back view set up in its initListeners is clicked.
 */
package com.sellalia.policy.activity;

import android.view.View;

class PolicySelectFinishListener implements View.OnClickListener {
	final QLPolicySelectActivity activity;

	PolicySelectFinishListener(QLPolicySelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
