/*
 * List adapter for the own-contracts picker. It binds each quote to a row built from the layout
 * given to the constructor and writes only the quote's name into the tvContent view.
 */
package com.sellalia.options.fragment;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.QuoteInfo;

class ChooseMineContractAdapter extends TypedListAdapter<QuoteInfo> {

    final ChooseMineContractFragment fragment;

    ChooseMineContractAdapter(ChooseMineContractFragment fragment, Context context, int layoutResId) {
        super(context, layoutResId);
        this.fragment = fragment;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, QuoteInfo quote) {
        holder.setText(R.id.tvContent, quote.name);
    }
}
