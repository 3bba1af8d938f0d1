/*
 * Cancel callback whose onAction does nothing, so cancelling leaves the fragment and its presenter
 * untouched.
 */
package com.sellalia.options.qqtrade.fragment;

import com.sellalia.common.view.ActionCallback;

/**
 * ActionCallback → 锁定/解锁取消回调, 空操作.
 */
class LockUnlockCancelListener implements ActionCallback {

    final LockUnlockFragment fragment;

    LockUnlockCancelListener(LockUnlockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
    }
}
