package com.sellalia.options.fragment;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.QuoteInfo;

/**
 * Each row shows only the contract name, so the item layout given to the constructor must contain
 * tvContent.
 */
class ChooseMineContractAdapter extends TypedListAdapter<QuoteInfo> {

    final ChooseMineContractFragment fragment;

    ChooseMineContractAdapter(ChooseMineContractFragment arg1, Context arg2, int arg3) {
        super(arg2, arg3);
        this.fragment = arg1;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder arg2, QuoteInfo arg3) {
        arg2.setText2(R.id.tvContent, arg3.name);
    }
}
