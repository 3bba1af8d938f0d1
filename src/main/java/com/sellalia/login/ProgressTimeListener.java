package com.sellalia.login;

import com.sellalia.common.view.OnValueSelectedListener;

class ProgressTimeListener implements OnValueSelectedListener {
    final QLLoginGpFragment fragment;

    ProgressTimeListener(QLLoginGpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueSelected(String str) {
        fragment.minuteText.setText(str + "分钟");
        fragment.app.spUtils.putString("ProgressTimeGP_progress", str);
        fragment.app.ProgressTimeGP = str;
    }
}
