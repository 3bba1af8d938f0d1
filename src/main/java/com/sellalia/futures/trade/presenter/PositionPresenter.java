/*
 * Feeds the position and order query screens. refresh passes the view's type to the service and
 * shows the matching headers and columns. queryByType sends one of three queries chosen by that
 * type, each using the view's query parameters. dispatchEvent shows parsed rows or an error for
 * response codes 52, 53 and 56.
 */
package com.sellalia.futures.trade.presenter;

import com.sellalia.common.base.EventBusBase;
import com.sellalia.futures.trade.param.FuturesQueryParam;
import com.sellalia.futures.trade.service.PositionService;
import com.sellalia.futures.trade.view.FuturesQueryView;

/**
 * 功能：持仓和委托查询的Prensenter
 */
public class PositionPresenter extends EventBusBase {

    private FuturesQueryView view;//UI接口
    private PositionService positionService;//业务层

    public PositionPresenter(FuturesQueryView view) {
        this.view = view;
        positionService = new PositionService();
    }

    /**
     * 进入该面刷新
     */
    public void refresh() {
        // The type is read from the view on each call, so a view whose type has changed gets
        // headers for the new type on the next refresh.
        int type = view.getType();
        positionService.setType(type);
        view.showFields(positionService.getHeaders(), positionService.getColumns());
    }

    /**
     * 根据查询条件查
     */
    public void queryByType() {
        // Type 0 sends queryAll, 1 sends queryHold and 2 sends queryClose; any other type sends
        // nothing.
        switch (view.getType()) {
            //全部
            case 0:
                queryAllPositions();
                break;
            //持仓信息
            case 1:
                queryHoldPositions();
                break;
            //已平仓
            case 2:
                queryClosePositions();
                break;
        }
    }

    /**
     * 查询全部委托
     */
    private void queryAllPositions() {
        FuturesQueryParam param = view.getQueryParam();
        positionService.queryAll(param);
    }

    /**
     * 查询持仓委托
     */
    private void queryHoldPositions() {
        FuturesQueryParam param = view.getQueryParam();
        positionService.queryHold(param);
    }

    /**
     * 查询完成委托
     */
    private void queryClosePositions() {
        FuturesQueryParam param = view.getQueryParam();
        positionService.queryClose(param);
    }

    @Override
    public void dispatchEvent(int type, int error, int code, Object data) {
        if (type == 2) {
            switch (error) {
                case 100://数据请求成功
                    switch (code) {
                        // All three codes share one handler, so the view cannot tell which query
                        // produced the rows; loading is hidden on both success and failure.
                        case 53:
                        case 52:
                        case 56:
                            view.hideLoading();
                            view.showData(positionService.parsePositions(data));
                            break;
                    }
                    break;
                case 102://数据请求失败
                    switch (code) {
                        case 53:
                        case 56:
                        case 52:
                            view.hideLoading();
                            view.showError((String) data);
                            break;
                    }
                    break;
            }
        }
    }
}
