/*
 * Handles messages about the options trading connection for a QqReconnectManager. Each message is
 * logged and then handled by its what code. Error code 102 and timeout code 106 tell the owner's
 * listener the connection failed and may ask whether to reconnect. Code 204 reports failure too
 * and, while the app is in the foreground, drops the trade login, closes the options connection
 * and returns the user to the main screen. Code 100 with arg1 0 logs in with the saved options
 * account, and with arg1 1 marks the login done, closes the owner's dialog and reports success.
 */
package com.sellalia.common.constant;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sellalia.main.activity.QLMainActivity;
import com.sellalia.utils.Logger;

class QqReconnectHandler extends Handler {
    /**
     * Manager whose listener, app state, context, dialog and login calls the branches below use;
     * fixed at construction.
     */
    final QqReconnectManager owner;

    QqReconnectHandler(QqReconnectManager manager) {
        this.owner = manager;
    }

    public void handleMessage(Message message) {
        Logger.info("期权重新连接","what=" + message.what + ",arg1 = " + message.arg1 + "==" +message.obj);
        switch (message.what) {
            default:
                return;
            case 102: // 出错
                Logger.info("MSG_RET_","MSG_RET_ERROR");
                if (owner.listener != null) {
                    owner.listener.onQQDisconnectFail();
                }
                // A dialog opens only when obj is a non-empty String. The reconnect question is
                // appended to that text, and otherwise only the listener hears of the failure.
                if (message.obj instanceof String &&
                        !TextUtils.isEmpty((String) message.obj)) {
                    QqReconnectManager.showReconnectDialog(owner, message.obj + ",是否重新连接...？");
                }
                return;
            case 106: // 超时
                Logger.info("MSG_RET_","MSG_QQ_TIMEOUT");
                if (owner.listener != null) {
                    owner.listener.onQQDisconnectFail();
                }
                if (message.obj instanceof String &&
                        !TextUtils.isEmpty((String) message.obj)) {
                    QqReconnectManager.showReconnectDialog(owner, message.obj + ",是否重新连接...？");
                }
                return;
            case 204: // 未连接
                if (owner.listener != null) {
                    owner.listener.onQQDisconnectFail();
                }
                if (!owner.app.IsBackground) {
                    owner.app.isTradeLogin = false;
                    owner.app.mTradeqqNet.closeConnect();
                    // If QLMainActivity is already on top, its first tab is selected and
                    // IsQQTimeOut stays unset. For any other non-empty top activity name, the flag
                    // is set and the main activity is started from the owner's context.
                    if (owner.getTopActivityName() != null && owner.getTopActivityName().length() > 0) {
                        if (owner.getTopActivityName().equals(QLMainActivity.class.getName())) {
                            Context ownerContext = owner.context;
                            if ((ownerContext instanceof QLMainActivity)) {
                                QLMainActivity mainActivity = (QLMainActivity) owner.context;
                                mainActivity.selectTab(0);
                            }
                            // break exits the switch, so the method ends here without starting a
                            // new activity.
                            break;
                        }
                        owner.app.IsQQTimeOut = true;
                        Intent intent = new Intent(owner.context, QLMainActivity.class);
                        owner.context.startActivity(intent);
                    }

                }
                return;
            case 100: // 连接/登录结果
                if (message.arg1 == 0) {
                    String account = owner.app.spUtils.getString("account_qq");
                    // The key is "ACCOUNT" joined to the saved options account, so account 456
                    // reads ACCOUNT456.
                    String password = owner.app.tradePasswords.get("ACCOUNT" + account);
                    owner.sendLoginInfo(account, password);
                } else if (message.arg1 == 1) {
                    owner.app.isTradeLogin = true;
                    owner.recordLoginTime();
                    // Unlike the stock handler, a successful options login also closes the owner's
                    // dialog before the listener is told.
                    owner.cancelDialog();
                    if (owner.listener != null) {
                        owner.listener.onQQDisconnectSucceed();
                    }
                }
                return;
        }
    }
}
