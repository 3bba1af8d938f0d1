/*
 * Drives the holdings screen: it loads column labels and quote keys from HoldingListService, sends
 * a position query for the current fund account and turns event bus replies into display updates.
 * A group 1 reply with code 218 is parsed and its contracts are sent for quotes; the matching
 * group 0 quote reply with code 36 is merged into position rows and shown. Error replies with code
 * 213 show text and clear the loading indicator. The submit methods read the selected position and
 * code from the view and pass them to OrderSender.
 */
package com.sellalia.options.qqtrade.presenter;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.base.EventBusBase;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.common.bean.PositionQueryRequest;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.net.RecordTable;
import com.sellalia.options.qqtrade.service.HoldingListService;
import com.sellalia.options.qqtrade.service.OrderSender;
import com.sellalia.options.qqtrade.view.HoldingView;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class HoldingPresenter extends EventBusBase{

    private final static String TAG = HoldingPresenter.class.getSimpleName();

    private HoldingView view;
    private HoldingListService model;
    private OrderSender helper;

    public HoldingPresenter(HoldingView view) {
        this.view = view;
        this.model = new HoldingListService();
        this.helper = new OrderSender();
    }


    /**
     * Labels go to the view for display and the column keys for quote subscription.
     */
    public void loadData() {
        List<String> labels = model.loadColumns();
        view.showCodes(labels);

        List<Integer> cols = model.getColumnKeys();
        view.subscribeQuotes(cols);
    }

    public void queryStockHolding() {
        Logger.info(TAG, "[146,218] 个股持仓查询");
        // This indicator is cleared only by hideBuffer on group 0 replies with code 36.
        // hideLoading clears the separate one that the submit methods show.
        view.showBuffer();
        QlMobileApp app = QlMobileApp.getInstance();

        PositionQueryRequest request = new PositionQueryRequest();
        // Dereferences app.qqAccountInfo.basicInfo, so account info has to be loaded before this
        // is called.
        request.fundAccount = app.qqAccountInfo.basicInfo.fundAccount;
        request.password = app.qqAccountInfo.basicInfo.password;
        app.mTradeqqNet.queryPosition(request);
    }

    @Override
    public void dispatchEvent(int groupCode, int eventCode, int errCode, Object o) {
        // Group 1 events here carry record tables or strings and group 0 events carry quote lists;
        // other groups are ignored.
        switch (groupCode) {
            case 1:
                if (eventCode == 100) {
                    switch (errCode) {
                        // With event 100, code 213 is shown as a warning; with event 102 below, as
                        // a plain message; both close the indicator shown by the submit methods.
                        case 213:
                            view.showWarning((String) o);
                            view.hideLoading();
                            break;
                        case 218:
                            // The parsed holdings are kept in the model and their contracts go on
                            // to queryQuotes, whose reply arrives as group 0, event 100, code 36.
                            if (o instanceof RecordTable) {
                                RecordTable table = (RecordTable) o;
                                List<QuoteInfo> list = model.parseHoldings(table);
                                queryQuotes(list);
                            }
                            break;
                    }
                } else if (eventCode == 102) {
                    if (errCode == 213) {
                        String error = (String) o;
                        view.showMessage(error);
                        view.hideLoading();
                    }
                }
                break;
            case 0:
                switch (eventCode) {
                    // These event codes show the stored rows without quote data.
                    case -100:
                    case 102:
                    case 106:
                        if (errCode == 36) {
                            view.hideBuffer();
                            view.showHoldings(model.getRows());
                        }
                        break;
                    case 100:
                        if (errCode == 36) {
                            view.hideBuffer();

                            // The cast is unchecked; the payload for this event is handled as the
                            // quote list requested in queryQuotes.
                            @SuppressWarnings("unchecked")
                            List<QuoteInfo> array = (List<QuoteInfo>) o;
                            List<PositionInfo> holdings = model.applyQuotes(array);

                            view.showHoldings(holdings);
                        }
                        break;
                }
                break;
        }
    }

    private void queryQuotes(List<QuoteInfo> list) {
        QlMobileApp app = QlMobileApp.getInstance();

        // quote fields requested for the held contracts
        List<Integer> fields = new ArrayList<>();
        // Five fixed quote field ids go with the contract list to HqRequests.
        fields.add(19);
        fields.add(5);
        fields.add(72);
        fields.add(73);
        fields.add(163);
        HqRequests.requestQuotes(app.mHqNet, list, fields);
    }

    public void submitExercise() {
        // This indicator is the one the 213 error branches later hide.
        view.showLoading();

        PositionInfo holding = view.initFragment();
        String code = view.getCode();
        // Exercise goes through submitClose; abandon and auto exercise use submitOrder with types
        // 2 and 1.
        helper.submitClose(holding, code);
    }

    public void submitAbandon() {
        view.showLoading();

        PositionInfo holding = view.initFragment();
        String code = view.getCode();
        helper.submitOrder(holding, code, 2);
    }

    public void submitAutoExercise() {
        // Unlike the other two submit methods, this shows no loading indicator.
        PositionInfo holding = view.initFragment();
        String code = view.getCode();
        helper.submitOrder(holding, code, 1);
    }
}
