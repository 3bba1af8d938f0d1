/*
 * Drives a trade login through a TradeLoginView. startLogin lets the view prepare, then
 * connectTradeServer builds the app's trade connection from the saved addr_trade_qq list and
 * attaches a TradeLoginHandler. If the connection is not yet connected it connects, otherwise it
 * logs in at once. When the handler gets message 100 with arg1 0 it calls sendLoginRequest, which
 * fills the view's request bean with device and app details and logs in with it.
 */
package com.sellalia.login;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.qianlong.dongxing.R;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.LoginRequest;
import com.sellalia.utils.DeviceUtils;
import com.sellalia.utils.Logger;

/**
 * QQ登录帮助类
 */
public class TradeQqLoginHelper {
    private static final String TAG = TradeQqLoginHelper.class.getSimpleName();
    public Handler handler;
    TradeLoginView view;
    private Context context;
    QlMobileApp app;

    public TradeQqLoginHelper(TradeLoginView loginView) {
        this.app = null;
        this.context = null;
        // One handler per helper; it is attached to the connection before each connect or login so
        // replies reach this helper.
        this.handler = new TradeLoginHandler(this);
        this.view = loginView;
        this.context = view.getContext();
    }

    /**
     * 开始登录
     */
    public void startLogin() {
        view.prepareConnect();
        connectTradeServer();
    }


    /**
     * 连接到交易服务器
     */
    public void connectTradeServer() {
        // app is set only here, so sendLoginRequest depends on connectTradeServer having run
        // first.
        app = view.getApp();
        app.initQqTradeNet(app.spUtils.getStringList("addr_trade_qq"));
        // A null connection after init ends the attempt with a toast, before any handler is
        // attached.
        if (app.mTradeqqNet == null) {
            view.showToast("无期权交易连接地址");
            return;
        }
        app.mTradeqqNet.setHandler(handler);
        Logger.debug(TAG, "是否断开连接：" + app.mTradeqqNet.isConnected());
        if (!app.mTradeqqNet.isConnected()) {
            app.mTradeqqNet.connect();
        } else {
            app.mTradeqqNet.login("20090514.01");
        }
    }

    /**
     * 发送登录信息
     */
    public void sendLoginRequest() {
        // The view's own bean is filled in place, so fields the view set earlier stay unless
        // overwritten below.
        LoginRequest requestBean = view.getRequestBean();
        requestBean.loginFlag = 6;
        requestBean.subType = 0;
        requestBean.phone = app.spUtils.getString("phone");
        requestBean.deviceId = DeviceUtils.getDeviceId(context);
        requestBean.macAddress = DeviceUtils.getMacAddress(context);
        requestBean.imei = app.IMEI;
        requestBean.version = context.getString(R.string.ql_version);
        requestBean.branchCode = app.yybCode;
        requestBean.deviceModel = Build.MODEL + "," + android.os.Build.VERSION.RELEASE;
        requestBean.protocolVersion = "20150215.01";
        // Reattaching the handler before login keeps replies routed to this helper.
        app.mTradeqqNet.setHandler(handler);
        app.mTradeqqNet.login(requestBean);
    }
}
