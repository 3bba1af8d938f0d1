/*
 * Binds each query menu entry to a list row by putting its label in tv_label. StockQueryActivity
 * fills the adapter with one StockQueryParam per configured menu entry.
 */
package com.sellalia.stock.activity;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;

import java.util.List;

class QueryItemAdapter extends TypedListAdapter<StockQueryParam> {

    final StockQueryActivity activity;

    QueryItemAdapter(StockQueryActivity stockQueryActivity, Context context, int resourceId, List<StockQueryParam> list)
    {
        super(context, resourceId, list);
        activity = stockQueryActivity;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, StockQueryParam item)
    {
        holder.setText(R.id.tv_label, item.label);
    }
}
