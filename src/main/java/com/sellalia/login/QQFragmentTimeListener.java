/*
 * Applies a picked minute value: shows it with a minutes suffix in minuteView, saves it under
 * ProgressTimeQQ_progress and stores it in the app's ProgressTimeQQ field, shared with
 * QQActivityTimeListener.
 */
package com.sellalia.login;

import com.sellalia.common.view.OnValueSelectedListener;

/**
 * QQ登录时间选择控件选择时间监听
 *
 */
class QQFragmentTimeListener implements OnValueSelectedListener {
    final QLLoginQQFragment fragment;

    QQFragmentTimeListener(QLLoginQQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueSelected(String value) {
        fragment.minuteView.setText(value + "分钟");
        fragment.qlApp.spUtils.putString("ProgressTimeQQ_progress", value);
        fragment.qlApp.ProgressTimeQQ = value;
    }
}
