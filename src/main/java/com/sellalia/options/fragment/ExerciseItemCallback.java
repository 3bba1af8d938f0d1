package com.sellalia.options.fragment;

import com.sellalia.common.view.ActionCallback;

class ExerciseItemCallback implements ActionCallback {

    private int position;

    final ExerciseFragment fragment;

    ExerciseItemCallback(ExerciseFragment arg1, int arg2) {
        super();
        this.fragment = arg1;

        this.position = arg2;
    }

    /**
     * Shows the confirmation for the row fixed at creation instead of exercising directly.
     */
    @Override
    public void onAction() {
        this.fragment.showConfirmDialog(this.position);
    }
}
