/*
 * Choice listener that ignores the chosen value and position and always calls the fragment's
 * modfiyPwd with the view given at construction.
 */
package com.sellalia.login;

import android.view.View;

import com.sellalia.common.view.ChoiceListener;

class ModifyPwdListener implements ChoiceListener {
    final QLLoginGpFragment fragment;
    final View view;

    ModifyPwdListener(QLLoginGpFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onChoice(String value, int position) {
        fragment.modfiyPwd(view);
    }
}
