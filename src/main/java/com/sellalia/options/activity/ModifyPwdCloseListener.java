/*
 * Close handler that only finishes the password change activity; it sets no result.
 */
package com.sellalia.options.activity;

import android.view.View;

class ModifyPwdCloseListener implements View.OnClickListener {
    final ModfiyPwdActivity activity;

    ModifyPwdCloseListener(ModfiyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
