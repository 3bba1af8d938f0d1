package com.sellalia.options.qqtrade.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.common.bean.QuoteInfo;

/**
 * Handles picking a contract from the code table. It switches back to the order panel and loads
 * quote and trade data for that contract.
 */
class OrderQqItemClickListener2 implements AdapterView.OnItemClickListener {
    final OrderQqFragment fragment;

    OrderQqItemClickListener2(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        this.fragment.operLayout.setVisibility(View.VISIBLE);
        this.fragment.codeTableLayout.setVisibility(8);
        if (this.fragment.loadingDialog != null && this.fragment.loadingDialog.isShowing()) {
            this.fragment.loadingDialog.dismiss();
        }
        QuoteInfo baseQuoteInfo = (QuoteInfo) this.fragment.codeAdapter.getItem(position);
        this.fragment.contractText.setText(baseQuoteInfo.name);
        this.fragment.titleText.setText(baseQuoteInfo.code);
        this.fragment.contractName = baseQuoteInfo.name;
        this.fragment.contractCode = baseQuoteInfo.code;
        this.fragment.marketType = baseQuoteInfo.marketType;
        // marketType 18 maps to index 1 and every other market maps to 2. This must be set before
        // the account lookup and trade-info load below, because both read it.
        this.fragment.marketIndex = baseQuoteInfo.marketType == 18 ? 1 : 2;
        this.fragment.shareholderAccount = this.fragment.app.qqAccountInfo.getShareholderAccount(this.fragment.marketIndex);
        this.fragment.presenter.loadContract(baseQuoteInfo.marketType, baseQuoteInfo.name);
        this.fragment.presenter.loadTradeInfo(this.fragment.marketIndex, this.fragment.contractName, this.fragment.shareholderAccount);
    }
}
