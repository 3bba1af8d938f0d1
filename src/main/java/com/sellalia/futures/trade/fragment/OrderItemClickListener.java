/*
 * Handles a pick from the code list. It switches the order screen from the code table back to the
 * order panel, puts the chosen code in the code field, opens the quote and subscribes to its
 * market data.
 */
package com.sellalia.futures.trade.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.common.bean.QuoteInfo;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final FuturesOrderFragment fragment;

    OrderItemClickListener(FuturesOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.orderOperLayout.setVisibility(View.VISIBLE);
        fragment.codeTableLayout.setVisibility(View.GONE);
        // The watcher is detached while setText runs so that filling in the chosen code does not
        // fire it, then reattached afterwards.
        fragment.codeEdit.removeTextChangedListener(fragment.codeWatcher);
        fragment.hideKeyboard(fragment.context, fragment.codeEdit);
        // The item comes from codeAdapter by the clicked position.
        QuoteInfo item = fragment.codeAdapter.getItem(position);
        fragment.codeEdit.setText(item.code);
        fragment.saveAndOpenHq(item);
        fragment.codeEdit.addTextChangedListener(fragment.codeWatcher);
        // 行情订阅
        fragment.hqSubscriber.requestData(item.market, item.code);
    }
}
