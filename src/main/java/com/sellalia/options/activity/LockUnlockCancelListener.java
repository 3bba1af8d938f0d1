/*
 * Cancel callback whose onAction does nothing, so cancelling sends no order and changes no state.
 */
package com.sellalia.options.activity;

import com.sellalia.common.view.ActionCallback;

class LockUnlockCancelListener implements ActionCallback {
    final LockUnlockActivity activity;

    LockUnlockCancelListener(LockUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        //取消处理
    }
}
