/*
 * Loads account data for the position screen. queryAccount pushes the service's headers and values
 * to the view at once, while queryFund shows a loading state and sends a fund request whose answer
 * comes back through dispatchEvent.
 */
package com.sellalia.futures.trade.presenter;

import com.sellalia.common.base.EventBusBase;
import com.sellalia.futures.trade.param.TradeParam;
import com.sellalia.futures.trade.service.AccountService;
import com.sellalia.futures.trade.view.FuturesPositionView;
import com.sellalia.utils.Logger;

/**
 * 功能：我的持仓界面的Prensenter
 */
public class AccountPresenter extends EventBusBase {

    private static final String LOG_TAG = AccountPresenter.class.getSimpleName();

    private FuturesPositionView view;//UI接口

    private AccountService accountService;//业务层

    public AccountPresenter(FuturesPositionView view) {
        this.view = view;
        accountService = new AccountService();
    }

    /**
     * 简单查询
     */
    public void queryAccount() {
        // Headers and values are both taken from the service in one synchronous call, with no
        // loading state.
        view.showFields(accountService.getHeaders(), accountService.getValues());
    }

    /**
     * 查询资金账户
     */
    public void queryFund() {
        view.showLoading();
        TradeParam param = new TradeParam();
        // The request always uses this fixed account string.
        param.account = "012873";
        accountService.queryFund(param);
    }

    @Override
    public void dispatchEvent(int type, int error, int code, Object data) {
        Logger.info(LOG_TAG, "ResponseListener--->type:" + type + "--->[" + error + "," + code + "]");
        switch (type) {
            // Only type 2 with response code 54 is handled: on error 100 loading is hidden and the
            // parsed account is shown, and on 102 the data is taken as the error text.
            case 2:
                switch (error) {
                    case 100://数据请求成功
                        switch (code) {
                            //获取资金帐户信息
                            case 54:
                                view.hideLoading();
                                view.showAccount(accountService.parseAccount(data));
                                break;
                        }

                        break;
                    case 102://数据请求失败
                        switch (code) {
                            case 54:
                                view.showError((String) data);
                                break;
                        }
                        break;
                }
                break;
        }
    }
}
