package com.sellalia.hq.callback;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.base.EventBusBase;
import com.sellalia.common.bean.OptionListResponse;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.hq.callback2.OptionCallback;
import com.sellalia.hq.callback2.QuoteCallback;

public class HqResultDispatcher<T> extends EventBusBase {

    private QlMobileApp app;
    private T target;

    public HqResultDispatcher(T target) {
        this.app = QlMobileApp.getInstance();
        this.target = target;
    }

    /**
     * Sends a quote request on the shared market-data connection; the reply comes back through
     * dispatchEvent.
     */
    public void requestData(int type, String params) {
        HqRequests.sendRequest(this.app.mHqNet, type, params);
    }

    public void requestBytes(String args, byte[] payload) {
        // The global query-code type is set before the query goes out, and stays set for the rest
        // of the app afterwards.
        QlMobileApp.queryCodeType = 2;
        HqRequests.sendCodeQuery(this.app.mHqNet, args, payload);
    }

    @Override
    public void dispatchEvent(int category, int eventId, int subId, Object data) {
        // Only category 0 is handled; every other category is dropped.
        if (category != 0) {
            return;
        }
        // Event 100 reports onQuote with false and event 101 with true. A payload whose type or
        // target interface does not match is dropped silently.
        switch (eventId) {
            case 100:
                if (subId == 10 && (data instanceof QuoteInfo)) {
                    if (target instanceof QuoteCallback) {
                        ((QuoteCallback) target).onQuote(false, (QuoteInfo) data);
                        break;
                    }
                } else if (subId == 11 && (data instanceof OptionListResponse) && (target instanceof OptionCallback)) {
                    ((OptionCallback) target).onOptionList(((OptionListResponse) data).list);
                    break;
                }
                break;
            case 101:
                if (subId == 10 && (data instanceof QuoteInfo) && (target instanceof QuoteCallback)) {
                    ((QuoteCallback) target).onQuote(true, (QuoteInfo) data);
                    break;
                }
                break;
            default:
                break;
        }
    }
}
