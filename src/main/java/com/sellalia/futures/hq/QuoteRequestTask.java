/*
 * Runnable that FuturesPresenter.requestQuotes starts on a new thread, so the quote-list request
 * runs off the caller's thread. It passes the app's network object, the request and both field
 * arrays to HqRequests.requestStockList.
 */
package com.sellalia.futures.hq;

import com.sellalia.common.bean.AlertRequest;
import com.sellalia.common.net.HqRequests;

class QuoteRequestTask implements Runnable {
    final FuturesPresenter presenter;
    final AlertRequest request;
    final byte[] pushFields;
    final byte[] fields;

    QuoteRequestTask(FuturesPresenter presenter, AlertRequest request, byte[] pushFields, byte[] fields){
        this.presenter = presenter;
        this.request = request;
        this.pushFields = pushFields;
        this.fields = fields;
    }
    @Override
    public void run() {
        HqRequests.requestStockList(presenter.app.mHqNet, request, 17, pushFields, fields);
    }
}
