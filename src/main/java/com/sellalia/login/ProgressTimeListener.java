/*
 * Applies a selected minutes value: shows it with the minute suffix, stores it under
 * ProgressTimeGP_progress and copies it to the app's ProgressTimeGP field.
 */
package com.sellalia.login;

import com.sellalia.common.view.OnValueSelectedListener;

class ProgressTimeListener implements OnValueSelectedListener {
    final QLLoginGpFragment fragment;

    ProgressTimeListener(QLLoginGpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueSelected(String value) {
        fragment.minuteText.setText(value + "分钟");
        fragment.app.spUtils.putString("ProgressTimeGP_progress", value);
        fragment.app.ProgressTimeGP = value;
    }
}
