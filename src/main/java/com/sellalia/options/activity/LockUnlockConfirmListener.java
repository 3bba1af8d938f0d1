/*
 * Confirm callback that sends the order for the code captured when the listener was created,
 * whatever the input shows at confirm time.
 */
package com.sellalia.options.activity;

import com.sellalia.common.view.ActionCallback;

class LockUnlockConfirmListener implements ActionCallback {
    final LockUnlockActivity activity;
    final String code;

    LockUnlockConfirmListener(LockUnlockActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onAction() {
        activity.sendOrder(code);
    }
}
