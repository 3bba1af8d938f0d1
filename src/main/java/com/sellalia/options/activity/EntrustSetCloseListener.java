/*
 * Click handler that only finishes the entrust settings activity; it sets no result code or data.
 */
package com.sellalia.options.activity;

import android.view.View;

class EntrustSetCloseListener implements View.OnClickListener {
    final EntrustSetActivity activity;

    EntrustSetCloseListener(EntrustSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
