package com.sellalia.options.fragment;

import com.sellalia.common.view.ActionCallback;

class AutoExerciseRefreshListener implements ActionCallback {

    private String optionType;
    private String accountCode;
    final AutoExerciseFragment fragment;

    /**
     * The second argument is the account code and the third the option type. Keep this order when
     * constructing.
     */
    AutoExerciseRefreshListener(AutoExerciseFragment fragment, String accountCode, String optionType) {
        super();
        this.fragment = fragment;

        this.optionType = optionType;
        this.accountCode = accountCode;
    }

    @Override
    public void onAction() {
        this.fragment.submitExerciseSetting(this.accountCode, this.optionType);
    }
}
