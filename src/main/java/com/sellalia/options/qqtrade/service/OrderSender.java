/*
 * Builds an order request from a PositionInfo with the account's fund account and password, then
 * sends it through the app's trade network object after clearing that object's handler. Both
 * methods map direction 0 to 2 and any other value to 1, and both always use order type 1.
 */
package com.sellalia.options.qqtrade.service;

import android.os.Handler;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.OrderRequest;
import com.sellalia.common.bean.PositionInfo;

public class OrderSender {

    public void submitClose(PositionInfo info, String price) {
        QlMobileApp mApp = QlMobileApp.getInstance();
        mApp.mTradeqqNet.setHandler((Handler) null);
        OrderRequest request = new OrderRequest();
        request.fundAccount = mApp.qqAccountInfo.basicInfo.fundAccount;
        request.password = mApp.qqAccountInfo.basicInfo.password;
        request.holderAccount = info.holderAccount;
        request.code = info.code;
        request.market = info.market;
        // openClose is fixed at 2 here, while submitOrder takes it from the caller.
        request.openClose = 2;
        request.direction = (info.direction != 0) ? 1 : 2;
        request.price = price;
        request.orderType = 1;
        // A quantity with a dot is parsed as a float and truncated, so "3.0" gives 3 and "2.9"
        // gives 2. Other text goes through Integer.parseInt, so a non-number throws to the caller.
        if (info.orderQuantity.contains(".")) {
            request.quantity = (int) Float.parseFloat(info.orderQuantity);
        } else {
            request.quantity = Integer.parseInt(info.orderQuantity);
        }
        mApp.mTradeqqNet.submitOrder(request);
    }

    public void submitOrder(PositionInfo info, String price, int type) {
        QlMobileApp mApp = QlMobileApp.getInstance();
        mApp.mTradeqqNet.setHandler((Handler) null);
        OrderRequest request = new OrderRequest();
        request.fundAccount = mApp.qqAccountInfo.basicInfo.fundAccount;
        request.password = mApp.qqAccountInfo.basicInfo.password;
        request.holderAccount = info.holderAccount;
        request.code = info.code;
        request.market = info.market;
        request.openClose = type;
        request.direction = (info.direction == 0) ? 2 : 1;
        request.price = price;
        request.orderType = 1;
        if (info.orderQuantity.contains(".")) {
            request.quantity = (int) Float.parseFloat(info.orderQuantity);
        } else {
            request.quantity = Integer.parseInt(info.orderQuantity);
        }
        mApp.mTradeqqNet.submitOrder(request);
    }
}
