/*
 * When confirmed, passes the text captured at construction and the fragment's isLock flag to
 * presenter.queryOrdersByCode.
 */
package com.sellalia.options.qqtrade.fragment;

import com.sellalia.common.view.ActionCallback;

/**
 * ActionCallback → 锁定/解锁确认回调, 把 text 与 fragment.isLock 交给 presenter.
 */
class LockUnlockConfirmListener implements ActionCallback {

    final LockUnlockFragment fragment;
    final String text;

    LockUnlockConfirmListener(LockUnlockFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onAction() {
        // isLock is read when the callback fires, not at construction, so a mode switch made
        // before confirming changes the request.
        fragment.presenter.queryOrdersByCode(text, fragment.isLock);
    }
}
