/*
 * Binds each QuoteInfo in a contract list to a row that shows code, name and market. It keeps the
 * OrderQqFragment that created it, although binding never reads it.
 */
package com.sellalia.options.qqtrade.fragment;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.QuoteInfo;

/**
 * TypedListAdapter → 合约列表项适配, 显示 合约代码/合约名称/市场.
 */
class OrderCodeAdapter extends TypedListAdapter<QuoteInfo> {

    final OrderQqFragment fragment;

    OrderCodeAdapter(OrderQqFragment fragment, Context context, int itemLayoutId) {
        super(context, itemLayoutId);
        this.fragment = fragment;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, QuoteInfo item) {
        // Code and name are passed to setText without an empty fallback.
        holder.setText(R.id.tv_code, item.code);
        holder.setText(R.id.tv_name, item.name);
        // market is shown as its raw number through String.valueOf, so 1 becomes "1"; unlike
        // LockStockAdapter, it is not mapped to a name.
        holder.setText(R.id.tv_market,  String.valueOf(item.market));
    }
}
