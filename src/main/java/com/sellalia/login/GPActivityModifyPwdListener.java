/*
 * Forwards any choice to the activity's modfiyPwd with the view captured at construction; value
 * and position are ignored, so every option leads to the same call.
 */
package com.sellalia.login;

import android.view.View;

import com.sellalia.common.view.ChoiceListener;

/**
 * 股票登录修改密码选择监听
 */
class GPActivityModifyPwdListener implements ChoiceListener {
    final LoginForGPActivity activity;
    final View view;

    GPActivityModifyPwdListener(LoginForGPActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onChoice(String value, int position) {
        activity.modfiyPwd(view);
    }
}
