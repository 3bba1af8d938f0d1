/*
 * Binds each MenuItem of the underlying list to a row showing its code in tv_listtitle and its
 * name in tv_listXz; QLPolicyTitleActivity builds this adapter over qlApp.mTMenu.items.
 */
package com.sellalia.policy.activity;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.MenuItem;

import java.util.List;

class PolicyTitleAdapter extends TypedListAdapter<MenuItem> {
	final QLPolicyTitleActivity activity;

	PolicyTitleAdapter(QLPolicyTitleActivity activity,Context context, int layoutId, List<MenuItem> listArray) {
		super(context, layoutId, listArray);
		this.activity = activity;
	}

	@Override
	protected void bindViewHolder(AdapterViewHolder holder, MenuItem item) {
		holder.setText(R.id.tv_listtitle, item.code);
		holder.setText(R.id.tv_listXz, item.name);
	}
}
