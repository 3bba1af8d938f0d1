/*
 * Handles a pick in the options code table. It writes the chosen contract into OrderQqFragment's
 * fields and views, then starts its quote subscription and trade data request through the
 * presenter.
 */
package com.sellalia.options.qqtrade.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.common.bean.QuoteInfo;

/**
 * Handles picking a contract from the code table. It switches back to the order panel and loads
 * quote and trade data for that contract.
 */
class CodeTableItemClickListener implements AdapterView.OnItemClickListener {
    final OrderQqFragment fragment;

    CodeTableItemClickListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shows the order panel again and hides the table, also closing the popup table when it is
        // open.
        this.fragment.operLayout.setVisibility(View.VISIBLE);
        this.fragment.codeTableLayout.setVisibility(View.GONE);
        if (this.fragment.codeTableView != null && this.fragment.codeTableView.isShowing()) {
            this.fragment.codeTableView.dismiss();
        }
        // position indexes codeAdapter, so the list and the adapter must hold the same rows.
        QuoteInfo baseQuoteInfo = this.fragment.codeAdapter.getItem(position);
        this.fragment.contractText.setText(baseQuoteInfo.code);
        this.fragment.titleText.setText(baseQuoteInfo.name);
        this.fragment.contractName = baseQuoteInfo.name;
        this.fragment.contractCode = baseQuoteInfo.code;
        this.fragment.market = baseQuoteInfo.market;
        // market 18 maps to trade market 1 and every other market maps to 2. This must be set before
        // the account lookup and trade-info load below, because both read it.
        this.fragment.tradeMarket = baseQuoteInfo.market == 18 ? 1 : 2;
        // The shareholder account for the chosen trade market, taken from the options account
        // info.
        this.fragment.stockAccount = this.fragment.app.qqAccountInfo.getShareholderAccount(this.fragment.tradeMarket);
        // Subscribes with the quote market, while the trade request below uses tradeMarket.
        this.fragment.presenter.subscribeQuote(baseQuoteInfo.market, baseQuoteInfo.code);
        // Runs after contractCode, tradeMarket and stockAccount are set, since it takes all three.
        this.fragment.presenter.submitTrade(this.fragment.tradeMarket, this.fragment.contractCode, this.fragment.stockAccount);
    }
}
