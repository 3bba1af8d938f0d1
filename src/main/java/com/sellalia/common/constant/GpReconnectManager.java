/*
 * Rebuilds the stock trading session held on the application singleton. reconnect closes a
 * logged-in connection, routes network messages to handler, and either connects or, when already
 * connected, calls login; GpReconnectHandler then answers connect results by calling sendLoginInfo
 * and, on login success, recordLoginTime. The handler also uses showReconnectDialog and
 * getTopActivityName. Because dialog is static, all instances share one prompt.
 */
package com.sellalia.common.constant;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.qianlong.dongxing.R;
import com.sellalia.common.app.GpReconnectListener;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.LoginRequest;
import com.sellalia.utils.DeviceUtils;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：股票的重新连接
 */
public class GpReconnectManager {
    protected QlMobileApp app;
    Context context;
    GpReconnectListener listener;
    /**
     * Shared by every manager instance; GpDialogCallback dismisses it through the class, not
     * through its owner.
     */
    public static DialogUtils dialog;

    // 供 GpReconnectHandler 调用私有的 showDialog
    static void showReconnectDialog(GpReconnectManager manager, String content) {
        // Static bridge that lets the handler reach the private showDialog.
        manager.showDialog(content);
    }

    public void setListener(GpReconnectListener listener) {
        this.listener = listener;
    }

    public GpReconnectManager(Context context) {
        this.context = context;
        app = QlMobileApp.getInstance();
    }

    /** ====================================股票===================================== */
    public Handler handler = new GpReconnectHandler(this);

    /**
     * The connection is closed first only when isGpLogin is set, and that flag is cleared before
     * closing.
     */
    public void reconnect() {
        if (app.isGpLogin) {
            app.isGpLogin = false;
            app.mTradegpNet.closeConnection();
        }
        // Attached before connect or login so their results are routed to this manager's handler.
        app.mTradegpNet.setHandler(handler);
        if (!app.mTradegpNet.isConnected()) {
            app.mTradegpNet.connect();
        } else {
            app.mTradegpNet.login("20090514.01");
        }
    }

    /**
     * Builds a login request from the stored stock account info, device details and app settings,
     * re-attaching the handler first so the reply reaches it.
     */
    public void sendLoginInfo(String account, String pwd) {
        app.mTradegpNet.setHandler(handler);
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.tradeType = app.gpAccountInfo.basicInfo.tradeType;
        // Account type 0 and login flag 0 are fixed here; the options manager sends account type
        // 6.
        loginRequest.accountType = 0;
        loginRequest.loginFlag = 0;
        loginRequest.account = account;
        loginRequest.password = pwd;
        loginRequest.phone = app.spUtils.getString("phone");
        loginRequest.ipAddress = DeviceUtils.getIpAddress();
        loginRequest.macAddress = DeviceUtils.getMacAddress(context);
        loginRequest.imei = app.IMEI;
        loginRequest.version = context.getString(R.string.ql_version);
        loginRequest.branchCode = app.yybCode;
        loginRequest.deviceModel = Build.MODEL + "," + Build.VERSION.RELEASE;
        // Login type 4 is passed on with its login account; any other type is sent as type 1 with
        // an empty login account.
        if (app.gpAccountInfo.basicInfo.loginType == 4) {
            loginRequest.loginType = app.gpAccountInfo.basicInfo.loginType;
            loginRequest.loginAccount = app.gpAccountInfo.basicInfo.loginAccount;
        } else {
            loginRequest.loginType = 1;
            loginRequest.loginAccount = "";
        }
        loginRequest.fileVersion = app.fileVersion;
        app.mTradegpNet.sendSubtype1(loginRequest);
    }

    private void showDialog(String content) {
        try {
            // An open dialog is cancelled and dropped before the new one is built; one that exists
            // but is hidden is simply replaced.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                    dialog.dismiss();
                    dialog = null;
                }
            }
            dialog = new DialogUtils(context, content, "", null, true);
            dialog.show();
            dialog.setonClick(new GpDialogCallback(this));
        } catch (Exception e) {
            Logger.info("DisconnectGPLogin--->DialogShow:" + e.toString());
        }
    }

    /**
     * 记录登录(重新连接)的时间
     */
    final void recordLoginTime() {
        String date = "";
        // Second-precision local time text, stored under login_time_gp.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date = mSimpleDateFormat.format(new Date());

        Logger.info("股票                   重新连接 登陆成功：获取当前时间：" + date);
        app.spUtils.putString("login_time_gp", date + "");
    }


    public String getTopActivityName() {
        String topActivityClassName = "";
        if (context != null) {
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
            // Asks for at most one running task and takes the first; with a null context the
            // method returns an empty string.
            ActivityManager.RunningTaskInfo taskInfo = activityManager.getRunningTasks(1).get(0);
            if (taskInfo != null) {
                ComponentName runningActivity = taskInfo.topActivity;
                topActivityClassName = runningActivity.getClassName();
            }
        }
        return topActivityClassName;
    }
}
