package com.sellalia.options.fragment;

import com.sellalia.common.view.ActionCallback;

class AutoExerciseModifyRefreshListener implements ActionCallback {

    final AutoExerciseModifyFragment fragment;
    private int position;

    /**
     * Confirms exercise of the row fixed at creation whenever the action fires.
     */
    AutoExerciseModifyRefreshListener(AutoExerciseModifyFragment arg1, int arg2) {
        super();
        this.fragment = arg1;
        this.position = arg2;
    }

    @Override
    public void onAction() {
        this.fragment.confirmExercise(this.position);
    }
}
