/*
 * Acts on network replies for AuthCodeActivity, using only what 100 and choosing by arg1 and
 * whether obj is a RecordTable. Reply 253 stores the expected code and 70 stores the SMS token.
 * Reply 0 sends the auth or captcha request through the qq or gp network object, chosen by
 * fromPage. Reply 122 passes a result digit to handleAuthResult. Reply 71 saves the phone and
 * finishes with RESULT_OK when the check succeeds. Any other combination is only logged.
 */
package com.sellalia.main.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sellalia.common.net.RecordTable;
import com.sellalia.utils.Logger;

class AuthCodeHandler extends Handler {
    final AuthCodeActivity activity;
    AuthCodeHandler(AuthCodeActivity authCodeActivity) {
        activity = authCodeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug("AuthCodeActivity", "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 253 && msg.obj instanceof RecordTable) {
                    RecordTable recordTable = (RecordTable) msg.obj;
                    activity.expectedCode = recordTable.getString(21);
                } else if (msg.arg1 == 0) {
                    if (activity.fromPage == 9) {
                        // The handler is set before sending, so the reply to this request is
                        // delivered to authHandler.
                        activity.app.mTradeqqNet.setHandler(activity.authHandler);
                        activity.app.mTradeqqNet.sendAuthRequest(activity.phoneEdit.getText().toString().trim(), activity.loginQsdm);
                    } else {
                        activity.app.mTradegpNet.setHandler(activity.authHandler);
                        activity.app.mTradegpNet.sendCaptcha(activity.phoneEdit.getText().toString().trim(), activity.loginQsdm);
                    }
                } else if (msg.arg1 == 121 && msg.obj instanceof RecordTable) {
                    Logger.info("121====" + ((RecordTable) msg.obj).getString(23));
                } else if (msg.arg1 == 122
                        && msg.obj instanceof RecordTable) {
                    // Only the first character of field 26 is parsed, e.g. "1..." gives 1; an
                    // empty field makes substring throw and a non-digit makes parseInt throw.
                    int code = Integer.parseInt(((RecordTable) msg.obj).getString(26).substring(0, 1));
                    activity.handleAuthResult(code);
                } else if (msg.arg1 == 70
                        && msg.obj instanceof RecordTable) {
                    RecordTable table = (RecordTable) msg.obj;
                    activity.smsToken = table.getString(22);
                } else if (msg.arg1 == 71 && msg.obj instanceof RecordTable) {
                    RecordTable table = (RecordTable) msg.obj;
                    int codeResult = table.getInt(23);
                    Logger.info("codeNum====" + codeResult);
                    // On success, the phone is saved and RESULT_OK is set before bindPhone and
                    // finish, so the caller receives OK.
                    if (1 == codeResult) {// 验证码成功
                        activity.app.spUtils.putString("phone", activity.phone);
                        activity.setResult(Activity.RESULT_OK);
                        activity.bindPhone();
                        activity.finish();
                    } else { // 失败
                        Toast.makeText(activity, "验证码失效", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }
}
