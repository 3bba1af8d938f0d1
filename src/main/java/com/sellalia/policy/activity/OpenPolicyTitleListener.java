/*
 * Opens QLPolicyTitleActivity for a result when the underlying header is tapped;
 * QLPolicySelectActivity.onActivityResult takes the chosen position from that result.
 */
package com.sellalia.policy.activity;

import android.content.Intent;
import android.view.View;

class OpenPolicyTitleListener implements View.OnClickListener {
	final QLPolicySelectActivity activity;

	OpenPolicyTitleListener(QLPolicySelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent toPremium = new Intent(activity, QLPolicyTitleActivity.class);
		activity.startActivityForResult(toPremium, 100);
	}
}
