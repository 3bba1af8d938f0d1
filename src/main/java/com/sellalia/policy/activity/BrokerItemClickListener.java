/*
 * Handles a tap on a broker row by posting a BrokerChangeEvent for that broker on the default
 * EventBus and then closing QLSelectBrokersActivity.
 */
package com.sellalia.policy.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.common.bean.BrokerChangeEvent;

import org.greenrobot.eventbus.EventBus;

class BrokerItemClickListener implements AdapterView.OnItemClickListener {
	final QLSelectBrokersActivity activity;

	BrokerItemClickListener(QLSelectBrokersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {
		// The tap position indexes activity.brokers directly, which matches the rows because
		// loadData fills the adapter with that same list in the same order; a null or empty list
		// means nothing is posted.
		if (null == activity.brokers || activity.brokers.size() == 0)
			return;
		
		EventBus.getDefault().post(new BrokerChangeEvent(activity.brokers.get(position)));
		activity.finish();
	}
}
