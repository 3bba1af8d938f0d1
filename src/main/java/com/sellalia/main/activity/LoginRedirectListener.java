/*
 * Opens the login screen that matches the market of the stock SubMainActivity currently shows. The
 * screen is started for a result with request code 1 and from_which_page set to 2.
 */
package com.sellalia.main.activity;

import android.content.Intent;

import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.view.ActionListener;
import com.sellalia.login.LoginForGPActivity;
import com.sellalia.login.LoginForQQActivity;

/**
 * 跳转到登录页面
 */
class LoginRedirectListener implements ActionListener {
    final SubMainActivity activity;

    LoginRedirectListener(SubMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // getCurrentStock must return a non-null stock, since its market is read at once.
        HyInfo stock = activity.getCurrentStock();
        //期权
        if (stock.market == 18 || stock.market == 19) {
            if (!activity.qlApp.isQQDisconnect) {
                Intent intentQQ = new Intent(activity, LoginForQQActivity.class);
                intentQQ.putExtra("from_which_page", 2);
                activity.startActivityForResult(intentQQ, 1);
            }
        }
        //股票
        if (stock.market == 1 || stock.market == 2) {
            if (!activity.qlApp.isGPDisconnect && !activity.hasStock) {
                Intent intentGP = new Intent(activity, LoginForGPActivity.class);
                intentGP.putExtra("from_which_page", 2);
                activity.startActivityForResult(intentGP, 1);
            }
        }
    }
}
