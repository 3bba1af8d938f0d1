/*
 * Presenter for an order-entry screen: it loads contract labels and funds through
 * RiskLabelService, sends quote, code lookup, transfer, max-amount and order requests through the
 * app's shared network objects, and routes event bus replies to the view. Contract labels reach
 * the view both through ContractCallback and through the group 1 reply with code 217. Group 0
 * replies deliver single quotes, where showQuote's flag tells event 101 apart from event 100, and
 * option lists.
 */
package com.sellalia.options.qqtrade.presenter;

import com.sellalia.common.base.EventBusBase;
import com.sellalia.common.bean.MaxAmountQuery;
import com.sellalia.common.bean.OptionListResponse;
import com.sellalia.common.bean.OrderRequest;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.constant.ByteTables;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.net.RecordTable;
import com.sellalia.options.qqtrade.service.RiskLabelService;
import com.sellalia.options.qqtrade.view.PositionView;
import com.sellalia.utils.Logger;

import java.util.List;

public class PositionPresenter extends EventBusBase {

    private final static String TAG = PositionPresenter.class.getSimpleName();

    /**
     * Package-private so ContractCallback can reach the view.
     */
    PositionView view;
    private RiskLabelService model;

    public PositionPresenter(PositionView view) {
        this.view = view;
        this.model = new RiskLabelService();
    }

    public void loadContracts() {
        model.loadLabels(new ContractCallback(this));
        // queryFunds is called as soon as loadLabels returns, without waiting for the callback.
        model.queryFunds();
    }

    public void subscribeQuote(int market, String code) {
        QlMobileApp app = QlMobileApp.getInstance();
        HqRequests.requestQuote(app.mHqNet, market, code);
    }

    public void requestQuoteByCode(String code) {
        QlMobileApp app = QlMobileApp.getInstance();
        // Changes app-wide state that any other code reading queryCodeType will see.
        app.queryCodeType = 2;
        HqRequests.requestCodeInfo(app.mHqNet, code, ByteTables.codeSetB);
    }

    public void submitTrade(int orderType, String orderCode, String orderVol) {
        QlMobileApp app = QlMobileApp.getInstance();
        String account = app.qqAccountInfo.basicInfo.fundAccount;
        // The fund account comes from the shared app instance; orderType, orderCode and orderVol
        // are passed through unchanged.
        app.mTradeqqNet.transfer(account, orderType, orderCode, orderVol);
    }

    public void queryMaxPosition(boolean isTransfer) {
        QlMobileApp app = QlMobileApp.getInstance();
        MaxAmountQuery query = view.getMaxOpenable(isTransfer);
        // The view returns null to skip the request; otherwise the query is logged and sent.
        if (query != null) {
            Logger.debug(TAG, "最大可开权利仓/义务仓--->" + query.toString());
            app.mTradeqqNet.queryMaxAmount(query);
        }
    }

    public void submitOrder(OrderRequest request) {
        QlMobileApp app = QlMobileApp.getInstance();
        app.mTradeqqNet.submitOrder(request);
    }

    @Override
    public void dispatchEvent(int groupCode, int eventCode, int errCode, Object o) {
        switch (groupCode) {
            case 1:
                if (eventCode == 100) {
                    // Code 217 carries a table that the model turns into contract labels.
                    if (errCode == 217) {
                        if (o instanceof RecordTable) {

                            RecordTable data = (RecordTable) o;
                            List<String> labels = model.buildRowLabels(data);
                            view.showContracts(labels);
                        }
                    } else if (errCode == 213) {
                        // Code 213 under event 100 is shown as a message, and under event 102 as
                        // an error.
                        if (o instanceof String) {
                            view.showMessage((String) o);
                        }
                    } else if (errCode == 252) {
                        if (o instanceof RecordTable) {
                            RecordTable table = (RecordTable) o;
                            // Code 252 passes the whole table to the view.
                            view.showResult(table);
                        }
                    } else if (errCode == 212) {
                        if (o instanceof RecordTable) {
                            RecordTable table = (RecordTable) o;
                            // Code 212 shows column 27 of the table as a warning.
                            String data = table.getString(27);
                            view.showWarning(data);
                        }
                    }
                } else if (eventCode == 102) {
                    if (errCode == 213) {
                        if (o instanceof String) {
                            String error = (String) o;
                            view.showError(error);
                        }
                    }
                }
                break;
            case 0:
                if (eventCode == 100) {
                    // Code 10 is a single quote: event 100 shows it with isTransfer false and
                    // event 101 with true.
                    if (errCode == 10) {
                        if (o instanceof QuoteInfo) {
                            view.showQuote(false, (QuoteInfo) o);
                        }
                    } else if (errCode == 11) {
                        // Code 11 delivers an option list whose stocks go to showQuotes.
                        if (o instanceof OptionListResponse) {
                            view.showQuotes(((OptionListResponse) o).stocks);
                        }
                    }
                } else if (eventCode == 101) {
                    if (errCode == 10) {
                        if (o instanceof QuoteInfo) {
                            view.showQuote(true, (QuoteInfo) o);
                        }
                    }
                }
                break;
        }
    }
}
