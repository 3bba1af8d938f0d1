/*
 * Click handler that closes the owning TxbjFiledManageActivity by calling its finish method
 * whenever the attached view is tapped.
 */
package com.sellalia.hq.activity;

import android.view.View;
import android.view.View.OnClickListener;

class FinishClickListener implements OnClickListener{
	final TxbjFiledManageActivity activity;

    FinishClickListener(TxbjFiledManageActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
