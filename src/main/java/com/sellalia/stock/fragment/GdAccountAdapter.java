/*
 * Binds one QueryRow per account-holding row in a two-line item: stock name over stock code, type
 * name, usable amount over held amount, and floating profit over profit rate. SubGdAccountAdapter
 * reuses this binding through super and only adds a row click, passing this class's fragment field
 * to its listener.
 */
package com.sellalia.stock.fragment;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.QueryRow;

import java.util.List;

/**
 * Binds account holding rows, display only; SubGdAccountAdapter adds the click to onGdItemClick.
 */
class GdAccountAdapter extends TypedListAdapter<QueryRow>{
    final SubPositionFragment fragment;

    GdAccountAdapter(SubPositionFragment fragment, Context context, int resourceId, List<QueryRow> list) {
        super(context, resourceId, list);
        this.fragment = fragment;
    }


    @Override
    public void bindViewHolder(AdapterViewHolder holder, QueryRow item) {
        holder.setText(R.id.tv_gd_name, item.stockName);
        holder.setText(R.id.tv_gd_name1, item.stockCode);
        holder.setText(R.id.tv_gd_type, item.typeName);
        // No field feeds the second type line, so it is set blank on each bind.
        holder.setText(R.id.tv_gd_type1, "");
        holder.setText(R.id.tv_gd_use, item.usableAmount);
        holder.setText(R.id.tv_gd_use1, item.holdAmount);
        holder.setText(R.id.tv_gd_fdyk, item.floatProfit);
        holder.setText(R.id.tv_gd_fdyk1, item.profitRate);
    }
}
