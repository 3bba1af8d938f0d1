/*
 * Reacts to a chosen pair of quotes by handing them to the chart view for the current
 * visibleIndex, then rebuilding activity.policyOrder from the pair.
 */
package com.sellalia.policy.activity;

import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.hq.fragment.PairSelectedCallback;
import com.sellalia.utils.Logger;

class StockSelectionListener implements PairSelectedCallback {
	final QLPolicyTradeActivity activity;

	StockSelectionListener(QLPolicyTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPairSelected(QuoteInfo leftStock, QuoteInfo rightStock) {
		Logger.info(QLPolicyTradeActivity.TAG,"left:"+leftStock.name+" right:"+rightStock.name);
		// Indices 6 and 7, and likewise 12 and 13, each share one view that also receives the
		// index. Other values update no view, but the order is rebuilt for every index.
		switch (activity.visibleIndex) {
		case 6:
		case 7:
			activity.tpView.setStock(leftStock,rightStock,activity.visibleIndex);
			break;
		case 8:
			activity.wzView.setStock(leftStock,rightStock);
			break;
		case 9:
			activity.wdView.setStock(leftStock,rightStock);
			break;
		case 10:
			activity.wzzzView.setStock(leftStock,rightStock);
			break;
		case 11:
			activity.wdzzView.setStock(leftStock,rightStock);
			break;
		case 12:
		case 13:
			activity.nzdView.setStock(leftStock,rightStock,activity.visibleIndex);
			break;
		}

		activity.policyOrder = activity.buildPolicyOrder(leftStock,rightStock);
	}
}
