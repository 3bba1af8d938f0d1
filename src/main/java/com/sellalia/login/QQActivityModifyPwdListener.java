/*
 * Forwards any choice to the activity's modfiyPwd with the view captured at construction; value
 * and position are ignored, so every option leads to the same call.
 */
package com.sellalia.login;

import android.view.View;

import com.sellalia.common.view.ChoiceListener;

/**
 * QQ登录界面修改密码点击监听
 */
class QQActivityModifyPwdListener implements ChoiceListener {
    final LoginForQQActivity activity;
    final View view;

    QQActivityModifyPwdListener(LoginForQQActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onChoice(String value, int position) {
        activity.modfiyPwd(view);
    }
}
