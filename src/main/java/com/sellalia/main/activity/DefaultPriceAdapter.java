/*
 * Adapter for DefalutPriceActivity that writes each string of the given list into the tv_name view
 * of a row built from layout id; the activity reference is held but not read here.
 */
package com.sellalia.main.activity;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;

import java.util.List;

class DefaultPriceAdapter extends TypedListAdapter<String> {
    final DefalutPriceActivity activity;
    DefaultPriceAdapter(DefalutPriceActivity defalutPriceActivity, Context context, int id, List<String> list) {
        super(context, id, list);
        activity = defalutPriceActivity;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, String item) {
        holder.setText(R.id.tv_name, item);
    }

}
