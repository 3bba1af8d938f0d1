/*
 * Tells the typed adapter which of two layouts each PolicyItem uses: the title layout when isTitle
 * is set, otherwise the content layout, matching the checks in PolicyItemAdapter.bindViewHolder.
 */
package com.sellalia.policy.activity;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.ValueProvider;

class PolicyItemTypeResolver implements ValueProvider<PolicyItem> {
	final QLPolicySelectActivity activity;

	PolicyItemTypeResolver(QLPolicySelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getValueAt(int position, PolicyItem item) {
		if(item.isTitle) {
			return R.layout.ql_item_listview_policy_title;
		} else {
			return R.layout.ql_item_listview_policy_content;
		}
	}

	@Override
	public int getCount() {
		// Two layouts in total.
		return 2;
	}

	@Override
	public int getColorAt(int location, PolicyItem item) {
		// Titles return 1, content rows 2.
		return item.isTitle? 1 : 2;
	}
}
