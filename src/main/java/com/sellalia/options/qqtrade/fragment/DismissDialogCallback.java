/*
 * Click callback that dismisses the static dialog held by BaseLazyFragment, whether the user
 * confirms or cancels.
 */
package com.sellalia.options.qqtrade.fragment;

import com.sellalia.common.app.IClickCallBack;

class DismissDialogCallback implements IClickCallBack {
    final BaseLazyFragment fragment;

    DismissDialogCallback(BaseLazyFragment baseLazyFragment) {
        this.fragment = baseLazyFragment;
    }

    @Override
    public void onClickOk() {
        BaseLazyFragment.dialog.dismiss();
    }

    @Override
    public void onClickCancel() {
        BaseLazyFragment.dialog.dismiss();
    }
}
