/*
 * Dismisses the dialog held statically on BaseFragment on either button, so both clicks act alike
 * and a single dialog is shared by all fragments.
 */
package com.sellalia.common.base;

import com.sellalia.common.app.IClickCallBack;

class FragmentDialogCallback implements IClickCallBack {
    final BaseFragment fragment;

    FragmentDialogCallback(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public void onClickOk() {
        BaseFragment.dialog.dismiss();
    }

    @Override
    public void onClickCancel() {
        BaseFragment.dialog.dismiss();
    }
}
