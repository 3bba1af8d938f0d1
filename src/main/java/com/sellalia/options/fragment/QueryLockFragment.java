/*
 * Requests the account's codes through mTradeqqNet with the fund account and password, and routes
 * replies to dataHelper; initQueryConfig needs no setup and stays empty.
 */
package com.sellalia.options.fragment;

import com.sellalia.common.base.BaseMQueryFragment;
import com.sellalia.common.bean.CodeBean;

public class QueryLockFragment extends BaseMQueryFragment{


    @Override
    protected void initQueryConfig() {

    }

    @Override
    protected void initData() {
        qlApp.mTradeqqNet.setHandler(dataHelper);
        CodeBean codeBean = new CodeBean();
        codeBean.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        codeBean.password = qlApp.qqAccountInfo.basicInfo.password;
        qlApp.mTradeqqNet.queryCode(codeBean);
    }



}
