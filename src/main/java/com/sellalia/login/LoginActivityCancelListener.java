/*
 * Closes QLLoginActivity on click after setting RESULT_CANCELED, so a caller that started it for a
 * result sees a cancelled outcome.
 */
package com.sellalia.login;

import android.app.Activity;
import android.view.View;

/**
 * 登录取消按钮点击监听
 */
class LoginActivityCancelListener implements View.OnClickListener {
    final QLLoginActivity activity;

    LoginActivityCancelListener(QLLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
