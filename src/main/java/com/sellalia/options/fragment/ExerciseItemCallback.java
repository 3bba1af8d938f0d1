package com.sellalia.options.fragment;

import com.sellalia.common.view.ActionCallback;

class ExerciseItemCallback implements ActionCallback {

    private int position;

    final ExerciseFragment fragment;

    ExerciseItemCallback(ExerciseFragment fragment, int position) {
        super();
        this.fragment = fragment;

        this.position = position;
    }

    /**
     * Sends the exercise order for the quantity fixed at creation once the order is confirmed.
     */
    @Override
    public void onAction() {
        this.fragment.sendExerciseOrder(this.position);
    }
}
