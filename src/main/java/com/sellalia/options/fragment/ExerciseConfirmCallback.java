package com.sellalia.options.fragment;

import com.sellalia.common.app.IClickCallBack;
import com.sellalia.utils.DialogUtils;

class ExerciseConfirmCallback implements IClickCallBack {
    final ExerciseFragment fragment;
    final DialogUtils dialog;
    final int position;
    ExerciseConfirmCallback(ExerciseFragment fragment, int position, DialogUtils dialog) {
        super();
        this.fragment = fragment;
        this.position = position;
        this.dialog = dialog;
    }

    /**
     * OK goes on from the warning to the order confirmation for the quantity fixed at creation
     * and does not dismiss here. Cancel only dismisses.
     */
    @Override
    public void onClickOk() {
        this.fragment.showConfirmDialog(this.position);
    }

    @Override
    public void onClickCancel() {
        this.dialog.dismiss();
    }
}
