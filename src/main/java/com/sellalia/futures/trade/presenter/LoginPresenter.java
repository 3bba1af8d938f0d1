/*
 * Runs a two-step futures login. login checks the view's account and password, shows loading, and
 * first calls the service with the server info. dispatchEvent answers code 0 by calling the
 * service again with the full login parameters, and answers code 2 by finishing the login. Error
 * codes 102 and 206 hide loading and show a message.
 */
package com.sellalia.futures.trade.presenter;

import android.text.TextUtils;

import com.sellalia.common.base.EventBusBase;
import com.sellalia.common.net.RecordTable;
import com.sellalia.futures.trade.param.FuturesLoginParam;
import com.sellalia.futures.trade.param.PasswordInfo;
import com.sellalia.futures.trade.service.LoginService;
import com.sellalia.futures.trade.view.QLFuturesLoginView;
import com.sellalia.utils.Logger;

/**
 * 功能：登录的Presenter
 */
public class LoginPresenter extends EventBusBase {

    private static final String LOG_TAG = LoginPresenter.class.getSimpleName();

    private QLFuturesLoginView view;
    private LoginService loginService;

    public LoginPresenter(QLFuturesLoginView view) {
        this.view = view;
        loginService = new LoginService();
    }

    /**
     * 登录
     */
    public void login() {
        FuturesLoginParam param = view.getLoginParam();
        // Checks stop at the first empty field, so an empty account hides any password message;
        // nothing is sent until both fields are filled.
        if (TextUtils.isEmpty(param.account)) {
            view.showError("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(param.password)) {
            view.showError("请输入密码");
            return;
        }
        view.showLoading();
        loginService.login(param.serverInfo);
    }

    @Override
    public void dispatchEvent(int type, int error, int code, Object data) {
        switch (type) {
            case 2:
                switch (error) {
                    case 100:
                        switch (code) {
                            case 0:
                                //登录.
                                loginService.login(view.getLoginParam());
                                break;
                            case 2:
                                //隐藏加载框
                                view.hideLoading();
                                // Loading is hidden for any code 2 result, but success is reported
                                // only when the data is a RecordTable. Its first row's column 3 is
                                // read and logged, and an empty PasswordInfo is handed to the
                                // service.
                                if (data instanceof RecordTable) {
                                    RecordTable rt = (RecordTable) data;
                                    rt.seekFirst();
                                    final String credit_code = rt.getString(3);
                                    Logger.info(LOG_TAG, "经纪公司代码:" + credit_code);
                                    PasswordInfo pwdObj = new PasswordInfo();
                                    loginService.onLoginResponse(pwdObj);
                                    view.onLoginSuccess();
                                }
                                break;
                        }
                        break;
                    case 102:
                        view.hideLoading();
                        view.showError((String) data);
                        break;
                    case 206:
                        view.hideLoading();
                        view.showError("连接服务器失败,请稍后重试");
                        break;
                }
                break;
        }
    }
}
