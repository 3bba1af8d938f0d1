/*
 * Routes quote replies, which arrive as events, to a target object, choosing the callback by event
 * id, sub id and payload type. It also offers helpers that send quote and code requests over the
 * app's shared quote connection. Events whose category is not 0 are ignored.
 */
package com.sellalia.hq.callback;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.base.EventBusBase;
import com.sellalia.common.bean.OptionListResponse;
import com.sellalia.common.constant.ByteTables;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;

public class HqResultDispatcher<T> extends EventBusBase {

    private QlMobileApp app;
    /**
     * The target can be of any type. A reply is delivered only if the target implements the
     * matching callback interface; otherwise it is dropped.
     */
    private T target;

    public HqResultDispatcher(T target) {
        this.app = QlMobileApp.getInstance();
        this.target = target;
    }

    public void requestData(int type, String params) {
        HqRequests.requestQuote(this.app.mHqNet, type, params);
    }

    public void requestBytes(String args, byte[] payload) {
        // Sets the app-wide static queryCodeType to 2 before every code-info request sent from
        // here.
        QlMobileApp.queryCodeType = 2;
        HqRequests.requestCodeInfo(this.app.mHqNet, args, payload);
    }

    /**
     * Code lookup for what the user typed, with the field set the other code lookups of
     * query type 2 use; the list comes back as (100, 11) and reaches QuoteListCallback.onQuoteList.
     */
    public void queryHqInfo(String code) {
        requestBytes(code, ByteTables.codeSetB);
    }

    @Override
    public void dispatchEvent(int category, int eventId, int subId, Object data) {
        if (category != 0) {
            return;
        }
        // Event 100 with sub id 10 calls onQuoteResult with false, and event 101 with sub id 10
        // calls it with true. Event 100 with sub id 11 passes the stocks of an OptionListResponse
        // to onQuoteList.
        switch (eventId) {
            case 100:
                if (subId == 10 && (data instanceof QuoteInfo)) {
                    if (target instanceof QuoteResultCallback) {
                        ((QuoteResultCallback) target).onQuoteResult(false, (QuoteInfo) data);
                        break;
                    }
                } else if (subId == 11 && (data instanceof OptionListResponse) && (target instanceof QuoteListCallback)) {
                    ((QuoteListCallback) target).onQuoteList(((OptionListResponse) data).stocks);
                    break;
                }
                break;
            case 101:
                if (subId == 10 && (data instanceof QuoteInfo) && (target instanceof QuoteResultCallback)) {
                    ((QuoteResultCallback) target).onQuoteResult(true, (QuoteInfo) data);
                    break;
                }
                break;
            default:
                break;
        }
    }
}
