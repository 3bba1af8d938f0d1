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
    AutoExerciseRefreshListener(AutoExerciseFragment arg1, String arg2, String arg3) {
        super();
        this.fragment = arg1;

        this.optionType = arg3;
        this.accountCode = arg2;
    }

    @Override
    public void onAction() {
        this.fragment.submitExerciseSetting(this.accountCode, this.optionType);
    }
}
