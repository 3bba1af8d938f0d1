/*
 * Sits between the order screen and OrderService. initDefault resets the service for a fixed
 * account, placeOrder validates and submits an order, and dispatchEvent turns type 2 responses
 * into view calls. A submit is bracketed by onSubmitStart here and onSubmitEnd when code 30
 * succeeds or fails.
 */
package com.sellalia.futures.trade.presenter;

import android.text.TextUtils;

import com.sellalia.common.base.EventBusBase;
import com.sellalia.futures.trade.param.FuturesOrderParam;
import com.sellalia.futures.trade.param.TradeParam;
import com.sellalia.futures.trade.service.OrderService;
import com.sellalia.futures.trade.view.FuturesOrderView;

/**
 * 功能：下单相关的Prensenter
 */
public class OrderPresenter extends EventBusBase {

    private FuturesOrderView view;//UI接口
    private OrderService orderService;//业务层

    public OrderPresenter(FuturesOrderView view) {
        this.view = view;
        orderService = new OrderService();
    }

    /**
     * 进入下单界面的默认初始化
     */
    public void initDefault() {
        // The service is cleared before init, so each call starts over; the order fragment calls
        // this on every resume.
        orderService.clear();
        TradeParam param = new TradeParam();
        param.account = "012873";
        orderService.init(param);
    }

    /**
     * 下单
     */
    public void placeOrder(FuturesOrderParam order) {
        // Fields are checked in the order code, price, quantity, and only the first empty one is
        // reported.
        if (TextUtils.isEmpty(order.code)) {
            view.showError("请选择期货");
        } else if (TextUtils.isEmpty(order.price)) {
            view.showError("请输入价格");
        } else if (TextUtils.isEmpty(order.quantity)) {
            view.showError("请输入数量");
        } else {
            view.onSubmitStart();
            orderService.submit(order);
        }
    }

    @Override
    public void dispatchEvent(int type, int error, int code, Object data) {
        if (type == 2) {
            switch (error) {
                case 100://数据请求成功
                    switch (code) {
                        case 30://委托下单
                            view.onSubmitEnd();
                            // A successful submit still goes through showError, which in the order
                            // fragment shows the service's parsed reply text as a dialog.
                            view.showError(orderService.parseError(data));
                            break;
                        case 51://请求资金
                            view.showMoneys(orderService.parseMoneys(data));
                            break;
                    }
                    break;
                case 102://数据请求失败
                    switch (code) {
                        //委托失败
                        case 30:
                            view.onSubmitEnd();
                            view.showError((String) data);
                            break;
                    }
                    break;
            }
        }
    }
}
