/*
 * Forwards any choice to the fragment's modfiyPwd with the view captured at construction; value
 * and position are ignored, so every option leads to the same call.
 */
package com.sellalia.login;

import android.view.View;

import com.sellalia.common.view.ChoiceListener;

/**
 * QQ登录界面修改密码点击监听
 */
class QQFragmentModifyPwdListener implements ChoiceListener {
    final View view;
    final QLLoginQQFragment fragment;

    QQFragmentModifyPwdListener(QLLoginQQFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onChoice(String value, int position) {
        fragment.modfiyPwd(view);
    }
}
