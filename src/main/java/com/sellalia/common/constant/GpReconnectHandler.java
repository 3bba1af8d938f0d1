/*
 * Handles messages about the stock trading connection for a GpReconnectManager. Each message is
 * logged and then handled by its what code. Codes 102 and 107 tell the owner's listener the
 * connection failed and may ask whether to reconnect. Code 205 reports failure too and, while the
 * app is in the foreground, drops the stock login, closes the connection and returns the user to
 * the main screen. Code 100 with arg1 0 logs in with the saved account, and with arg1 1 marks the
 * login done and reports success.
 */
package com.sellalia.common.constant;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sellalia.main.activity.QLMainActivity;
import com.sellalia.utils.Logger;

class GpReconnectHandler extends Handler {
    /**
     * Manager whose listener, app state, context and login calls the branches below use; fixed at
     * construction.
     */
    final GpReconnectManager owner;

    GpReconnectHandler(GpReconnectManager manager) {
        this.owner = manager;
    }

    public void handleMessage(Message message) {
        Logger.info("股票重新连接", "what=" + message.what + ",arg1 = " + message.arg1 + "==" + message.obj);
        switch (message.what) {
            default:
                return;
            case 102: // 出错
                if (owner.listener != null) {
                    owner.listener.onGPDisconnectFail();
                }
                // The text gets a reconnect question appended, so when obj is null, not a String
                // or empty, no dialog appears and only the listener learns of the failure.
                if (message.obj instanceof String &&
                        !TextUtils.isEmpty((String) message.obj)) {
                    GpReconnectManager.showReconnectDialog(owner, message.obj + ",是否重新连接...？");
                }
                return;
            case 107:
                if (owner.listener != null) {
                    owner.listener.onGPDisconnectFail();
                }
                if (message.obj instanceof String &&
                        !TextUtils.isEmpty((String) message.obj)) {
                    GpReconnectManager.showReconnectDialog(owner, message.obj + ",是否重新连接...？");
                }
                return;
            case 205: // 未连接
                if (owner.listener != null) {
                    owner.listener.onGPDisconnectFail();
                }
                if (!owner.app.IsBackground) {
                    owner.app.isGpLogin = false;
                    owner.app.mTradegpNet.closeConnection();
                    // If the main activity is already on top, only its first tab is selected and
                    // IsGPTimeOut stays unset; any other non-empty top activity name sets the flag
                    // and starts QLMainActivity.
                    if (owner.getTopActivityName() != null && owner.getTopActivityName().length() > 0) {
                        if (owner.getTopActivityName().equals(QLMainActivity.class.getName())) {
                            Context ownerContext = owner.context;
                            if ((ownerContext instanceof QLMainActivity)) {
                                QLMainActivity mainActivity = (QLMainActivity) owner.context;
                                mainActivity.selectTab(0);
                            }
                            // break leaves the switch, which here ends the method just as return
                            // does.
                            break;
                        }
                        owner.app.IsGPTimeOut = true;
                        Intent intent = new Intent(owner.context, QLMainActivity.class);
                        owner.context.startActivity(intent);
                    }

                }
                return;
            case 100: // 连接/登录结果
                if (message.arg1 == 0) {
                    String account = owner.app.spUtils.getString("account_gp");
                    // The password is keyed by "ACCOUNT" plus the saved stock account, so account
                    // 123 reads key ACCOUNT123.
                    String password = owner.app.tradePasswords.get("ACCOUNT" + account);
                    owner.sendLoginInfo(account, password);
                } else if (message.arg1 == 1) {
                    owner.app.isGpLogin = true;
                    owner.recordLoginTime();
                    if (owner.listener != null) {
                        owner.listener.onGPDisconnectSucceed();
                    }
                }
                return;
        }
    }
}
