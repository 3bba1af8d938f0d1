/*
 * Binds each menu label to a row of the layout id passed in. The label goes into tv_name and
 * tv_stockName is hidden, so the shared row shows only the name.
 */
package com.sellalia.main.fragment;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;

import java.util.List;

class MoreMenuAdapter extends TypedListAdapter<String> {
    final MoreFragment fragment;

    MoreMenuAdapter(MoreFragment fragment, Context context, int itemLayoutId, List<String> data) {
        super(context, itemLayoutId, data);
        this.fragment = fragment;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder viewHolder, String item) {
        viewHolder.setText(R.id.tv_name,item);
        viewHolder.setVisible(R.id.tv_stockName, false);
    }
}
