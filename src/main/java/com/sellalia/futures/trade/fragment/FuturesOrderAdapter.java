/*
 * Binds each QuoteInfo in the order screen's code list to one row by filling its code, name and
 * market text views.
 */
package com.sellalia.futures.trade.fragment;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.QuoteInfo;

class FuturesOrderAdapter extends TypedListAdapter<QuoteInfo> {
    final FuturesOrderFragment fragment;

    FuturesOrderAdapter(FuturesOrderFragment fragment, Context context, int layoutId) {
        super(context, layoutId);
        this.fragment = fragment;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, QuoteInfo item) {
        holder.setText(R.id.tv_code, item.code);
        holder.setText(R.id.tv_name, item.name);
        // Turns the numeric market into its decimal text, so a market of 3 shows as "3".
        holder.setText(R.id.tv_market, String.valueOf(item.market));
    }
}
