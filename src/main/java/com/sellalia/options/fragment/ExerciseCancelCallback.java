/*
 * Runs when the cancel dialog is confirmed and cancels the order stored in selectedItem. If no
 * order is stored, it does nothing.
 */
package com.sellalia.options.fragment;

import com.sellalia.common.view.ActionCallback;

class ExerciseCancelCallback implements ActionCallback {

    final ExerciseCancelFragment fragment;

    ExerciseCancelCallback(ExerciseCancelFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        if(this.fragment.selectedItem != null) {
            this.fragment.cancelOrder(this.fragment.selectedItem);
        }
    }
}
