/*
 * Applies a picked minute value: shows it with a minutes suffix in minuteText, saves it under
 * ProgressTimeGP_progress and keeps it in the app's ProgressTimeGP field.
 */
package com.sellalia.login;

import com.sellalia.common.view.OnValueSelectedListener;

/**
 * 股票登录时间选择监听
 */
class GPActivityTimeListener implements OnValueSelectedListener {
    final LoginForGPActivity activity;

    GPActivityTimeListener(LoginForGPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueSelected(String value) {
        activity.minuteText.setText(value + "分钟");
        activity.qlApp.spUtils.putString("ProgressTimeGP_progress", value);
        activity.qlApp.ProgressTimeGP = value;
    }
}
