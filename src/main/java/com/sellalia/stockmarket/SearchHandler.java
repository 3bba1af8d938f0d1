/*
 * Delivers code-search replies to the popup. Message 100 carries an OptionListResponse whose
 * stocks list goes to showResults; every message then also passes to the base Handler.
 */
package com.sellalia.stockmarket;

import android.os.Handler;
import android.os.Message;

import com.sellalia.common.bean.OptionListResponse;

class SearchHandler extends Handler {
	final SearchPopup popup;

	SearchHandler(SearchPopup popup) {
		this.popup = popup;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 查询请求返回
		case 100:
			OptionListResponse responseCells = (OptionListResponse) msg.obj;
			popup.showResults(responseCells.stocks);
			break;
		}
		super.handleMessage(msg);
	}
}
