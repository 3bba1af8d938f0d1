/*
 * Close handler for AuthCodeActivity: it reports RESULT_CANCELED before finishing, so the caller's
 * onActivityResult sees a cancel rather than success.
 */
package com.sellalia.main.activity;

import android.app.Activity;
import android.view.View;

class AuthCodeCloseListener implements View.OnClickListener {
    final AuthCodeActivity activity;

    public AuthCodeCloseListener(AuthCodeActivity authCodeActivity) {
        activity = authCodeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
