/*
 * Links an order screen to AccountDataService: query methods pass the view's selected contract to
 * the model, and dispatchEvent turns event bus replies into model updates or view calls. Group 1
 * replies carry record tables for parsing, errors and warnings; group 0 replies with code 36
 * deliver quotes, from which the model fills in stock names before the list is shown. When the
 * code 245 reply is empty or fails, the model falls back to queryHoldings.
 */
package com.sellalia.options.qqtrade.presenter;

import android.text.TextUtils;

import com.sellalia.common.base.EventBusBase;
import com.sellalia.common.bean.LockContract;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.RecordTable;
import com.sellalia.options.qqtrade.service.AccountDataService;
import com.sellalia.options.qqtrade.view.OrderView;

import java.util.List;

public class OrderPresenter extends EventBusBase {

    private final static String TAG = OrderPresenter.class.getSimpleName();

    private OrderView view;
    private AccountDataService model;

    public OrderPresenter(OrderView view) {
        this.view = view;
        this.model = new AccountDataService();
    }

    public void reset() {
        // Only asks the model to query funds again.
        model.queryFunds();
    }

    public void queryOrders(boolean isShow) {
        LockContract account = view.getAccount();
        // The view supplies the contract and isShow is passed through unchanged.
        model.placeOrder(account, isShow);
    }

    public void queryOrdersByCode(String code, boolean isShow) {
        LockContract account = view.getAccount();
        model.placeOrderWithVolume(account, code, isShow);
    }

    @Override
    public void dispatchEvent(int groupCode, int eventCode, int errCode, Object o) {
        if (groupCode == 1) {
            switch (eventCode) {
                case 100:
                    switch (errCode) {
                        case 228:
                            // The table goes to the model only; the view is not called in this
                            // branch.
                            model.parseHoldingsAsc((RecordTable) o);
                            break;
                        case 215:
                            if (o instanceof RecordTable) {
                                // Column 22, traced: "12.50" becomes "12", "7" stays "7", and an
                                // empty or null value becomes "0".
                                String errorInfo = ((RecordTable) o).getString(22);
                                if (TextUtils.isEmpty(errorInfo)) {
                                    errorInfo = "0";
                                }

                                // keep only the integer part
                                if (errorInfo.indexOf(".") != -1) {
                                    errorInfo = errorInfo.substring(0, errorInfo.indexOf("."));
                                }

                                view.showError(errorInfo);
                            }
                            break;
                        case 216:
                            if (o instanceof RecordTable) {
                                // Column 24 holds the warning text.
                                String message = ((RecordTable) o).getString(24);
                                view.showWarning(message);
                            }
                            break;
                        case 245:
                            if (o instanceof RecordTable) {
                                RecordTable table = (RecordTable) o;
                                // An empty table triggers queryHoldings instead of parsing, the
                                // same fallback used when this request fails under event 102.
                                if (table.getRowCount() == 0) {
                                    model.queryHoldings();
                                } else {
                                    model.parseHoldingsDesc(table);
                                }
                            }
                            break;
                    }
                    break;
                case 102:
                    switch (errCode) {
                        case 216:
                            // Under event 102 the payload is a plain string, not a table.
                            view.showMessage((String) o);
                            break;
                        case 245:
                            model.queryHoldings();
                            break;
                    }
                    break;
            }
        } else if (groupCode == 0) {
            switch (eventCode) {
                case 100:
                    if (errCode == 36) {

                        @SuppressWarnings("unchecked")
                        List<QuoteInfo> quotes = (List<QuoteInfo>) o;
                        // The model merges stock names from the quotes into its records and
                        // returns them for display.
                        List<LockContract> contracts = model.fillStockNames(quotes);
                        view.showOrders(contracts);
                    }
                    break;
                case 102:
                    if (errCode == 36) {
                        // Event 102 shows the stored records without the name lookup.
                        view.showOrders(model.getRecords());
                    }
                    break;
            }
        }
    }
}
