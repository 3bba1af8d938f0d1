package com.sellalia.options.fragment;

import com.sellalia.common.view.ActionCallback;

class AutoExerciseModifyRefreshListener implements ActionCallback {

    final AutoExerciseModifyFragment fragment;
    private int position;

    /**
     * Sends the delete request for the row fixed at creation once the dialog is confirmed.
     */
    AutoExerciseModifyRefreshListener(AutoExerciseModifyFragment fragment, int position) {
        super();
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onAction() {
        AutoExerciseModifyFragment.callExercise(this.fragment, this.position);
    }
}
