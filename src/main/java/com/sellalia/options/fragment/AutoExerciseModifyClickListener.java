package com.sellalia.options.fragment;

import android.view.View;

class AutoExerciseModifyClickListener implements View.OnClickListener {
    final AutoExerciseModifyFragment fragment;
    private int position;

    /**
     * The position is fixed when the listener is created, and each tap asks to confirm deleting
     * that row's setting.
     */
    AutoExerciseModifyClickListener(AutoExerciseModifyFragment fragment, int position) {
        super();
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AutoExerciseModifyFragment.callConfirmExercise(this.fragment, this.position);
    }
}
