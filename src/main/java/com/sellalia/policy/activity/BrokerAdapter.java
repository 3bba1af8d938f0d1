/*
 * Binds each BrokerInfo of the broker selection list to the single-text row layout passed in at
 * construction.
 */
package com.sellalia.policy.activity;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.BrokerInfo;

class BrokerAdapter extends TypedListAdapter<BrokerInfo> {
	final QLSelectBrokersActivity activity;

	BrokerAdapter(QLSelectBrokersActivity activity,Context context, int layoutId) {
		super(context, layoutId);
		this.activity = activity;
	}

	/**
	 * Only the name reaches the screen, in tv_label; the broker code stays on the item and is not
	 * shown.
	 */
	@Override
	protected void bindViewHolder(AdapterViewHolder holder, BrokerInfo item) {
		holder.setText(R.id.tv_label, item.name);
	}
}
