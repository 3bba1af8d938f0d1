package com.sellalia.options.fragment;

import com.sellalia.common.view.ActionCallback;

class AutoExerciseModifyRefreshListener implements ActionCallback {

    final AutoExerciseModifyFragment fragment;
    private int position;

    /**
     * Sends the delete request for the row fixed at creation once the dialog is confirmed.
     */
    AutoExerciseModifyRefreshListener(AutoExerciseModifyFragment arg1, int arg2) {
        super();
        this.fragment = arg1;
        this.position = arg2;
    }

    @Override
    public void onAction() {
        AutoExerciseModifyFragment.callExercise(this.fragment, this.position);
    }
}
