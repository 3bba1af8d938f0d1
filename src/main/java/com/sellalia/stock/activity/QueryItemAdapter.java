package com.sellalia.stock.activity;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;

import java.util.List;

class QueryItemAdapter extends TypedListAdapter<StockQueryParam> {

    final StockQueryActivity activity;

    QueryItemAdapter(StockQueryActivity stockQueryActivity, Context context, int i, List<StockQueryParam> List)
    {
        super(context, i, List);
        activity = stockQueryActivity;
    }

    /**
     * Each row shows only the item's label. Other StockQueryParam fields are not bound here.
     */
    @Override
    protected void bindViewHolder(AdapterViewHolder holder, StockQueryParam item)
    {
        holder.setText2(R.id.tv_label, item.label);
    }
}
