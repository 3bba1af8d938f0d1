package com.sellalia.options.fragment;

import com.sellalia.common.view.ActionCallback;

class AutoExerciseRefreshListener implements ActionCallback {

    private String quantity;
    private String strategyValue;
    final AutoExerciseFragment fragment;

    /**
     * The second argument is the strategy value and the third the quantity. Keep this order when
     * constructing.
     */
    AutoExerciseRefreshListener(AutoExerciseFragment fragment, String strategyValue, String quantity) {
        super();
        this.fragment = fragment;

        this.quantity = quantity;
        this.strategyValue = strategyValue;
    }

    @Override
    public void onAction() {
        this.fragment.submitExerciseSetting(this.strategyValue, this.quantity);
    }
}
