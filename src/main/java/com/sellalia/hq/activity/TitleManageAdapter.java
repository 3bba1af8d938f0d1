/*
 * List adapter for menu items that shows each item's name in the tv_name view; it keeps the
 * activity reference, while binding reads only the item.
 */
package com.sellalia.hq.activity;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.MenuItem;

import java.util.List;

class TitleManageAdapter extends TypedListAdapter<MenuItem> {
    final TxbjTitleManageActivity activity;

    TitleManageAdapter(TxbjTitleManageActivity activity, Context context, int resource, List<MenuItem> objects) {
        super(context, resource, objects);
        this.activity = activity;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, MenuItem item) {
        holder.setText(R.id.tv_name, item.name);
    }
}
