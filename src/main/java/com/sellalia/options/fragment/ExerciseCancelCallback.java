package com.sellalia.options.fragment;

import com.sellalia.common.view.ActionCallback;

class ExerciseCancelCallback implements ActionCallback {

    final ExerciseCancelFragment fragment;

    ExerciseCancelCallback(ExerciseCancelFragment arg1) {
        super();
        this.fragment = arg1;
    }

    @Override
    public void onAction() {
        // Runs on confirm. With no order chosen, nothing is cancelled.
        if(this.fragment.selectedItem != null) {
            this.fragment.cancelOrder(this.fragment.selectedItem);
        }
    }
}
