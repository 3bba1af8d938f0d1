package com.sellalia.futures.hq;

import com.sellalia.common.bean.AlertRequest;
import com.sellalia.common.net.HqRequests;

/**
 * Sends one sort request on whatever thread runs it; requestQuotes runs it on a new Thread.
 */
class QuoteRequestTask implements Runnable {
    final FuturesPresenter presenter;
    final AlertRequest request;
    final byte[] bytesA;
    final byte[] bytesB;

    QuoteRequestTask(FuturesPresenter presenter, AlertRequest request, byte[] bytesA, byte[] bytesB){
        this.presenter = presenter;
        this.request = request;
        this.bytesA = bytesA;
        this.bytesB = bytesB;
    }
    @Override
    public void run() {
        // Both byte arrays are the presenter's pushFields.
        HqRequests.requestStockList(presenter.app.mHqNet, request, 17, bytesA, bytesB);
    }
}
