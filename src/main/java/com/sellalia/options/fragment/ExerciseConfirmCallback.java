package com.sellalia.options.fragment;

import com.sellalia.common.app.IClickCallBack;
import com.sellalia.utils.DialogUtils;

class ExerciseConfirmCallback implements IClickCallBack {
    final ExerciseFragment fragment;
    final DialogUtils dialog;
    final int position;
    ExerciseConfirmCallback(ExerciseFragment arg1, int arg2, DialogUtils arg3) {
        super();
        this.fragment = arg1;
        this.position = arg2;
        this.dialog = arg3;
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
