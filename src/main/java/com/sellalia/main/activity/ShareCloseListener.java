/*
 * Click handler that closes the share screen by finishing the ShareActivity it holds.
 */
package com.sellalia.main.activity;

import android.view.View;

class ShareCloseListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareCloseListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
