/*
 * Applies a picked minute value: shows it with a minutes suffix in minuteView, saves it under
 * ProgressTimeQQ_progress and stores it in the app's ProgressTimeQQ field, both also written by
 * QQFragmentTimeListener.
 */
package com.sellalia.login;

import com.sellalia.common.view.OnValueSelectedListener;

/**
 * QQ登录时间选择控件选择时间监听
 *
 */
class QQActivityTimeListener implements OnValueSelectedListener {
    final LoginForQQActivity activity;

    QQActivityTimeListener(LoginForQQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueSelected(String value) {
        activity.minuteView.setText(value + "分钟");
        activity.qlApp.spUtils.putString("ProgressTimeQQ_progress", value);
        activity.qlApp.ProgressTimeQQ = value;
    }
}
