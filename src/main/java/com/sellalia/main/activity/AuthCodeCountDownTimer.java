/*
 * Runs the resend countdown for AuthCodeActivity. While it ticks, the phone field and get-code
 * button stay disabled and the button shows the seconds left. On finish, both are re-enabled and
 * the button offers a retry.
 */
package com.sellalia.main.activity;

import android.os.CountDownTimer;

class AuthCodeCountDownTimer extends CountDownTimer {
    final AuthCodeActivity activity;
    public AuthCodeCountDownTimer(AuthCodeActivity authCodeActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = authCodeActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.phoneEdit.setEnabled(false);
        activity.getCodeButton.setEnabled(false);
        // Integer division truncates, e.g. 59900 ms left shows 59.
        activity.getCodeButton.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        activity.phoneEdit.setEnabled(true);
        activity.getCodeButton.setText("重新获取");
        activity.getCodeButton.setEnabled(true);
    }
}
