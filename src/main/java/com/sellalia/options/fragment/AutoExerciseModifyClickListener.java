package com.sellalia.options.fragment;

import android.view.View;

class AutoExerciseModifyClickListener implements View.OnClickListener {
    final AutoExerciseModifyFragment fragment;
    private int position;

    /**
     * The position is fixed when the listener is created, and each tap asks to confirm deleting
     * that row's setting.
     */
    AutoExerciseModifyClickListener(AutoExerciseModifyFragment arg1, int arg2) {
        super();
        this.fragment = arg1;
        this.position = arg2;
    }

    @Override
    public void onClick(View arg5) {
        AutoExerciseModifyFragment.callConfirmExercise(this.fragment, this.position);
    }
}
