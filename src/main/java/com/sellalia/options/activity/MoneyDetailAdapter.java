/*
 * Binds one label/value pair into a detail row and paints both texts in the activity's
 * textMainColor.
 */
package com.sellalia.options.activity;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;

class MoneyDetailAdapter extends TypedListAdapter<MoneyDetailItem> {
    final MoneyDetailActivity activity;

    MoneyDetailAdapter (MoneyDetailActivity activity, Context context, int layoutId) {
        super (context, layoutId);
        this.activity = activity;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, MoneyDetailItem item) {
        holder.setText(R.id.tv_des_info,item.label);
        // textMainColor is read from the activity on each bind, so a change to it shows on rows
        // bound after the change.
        holder.setTextColor(R.id.tv_des_info,activity.textMainColor);
        holder.setText(R.id.tv_value,item.value);
        holder.setTextColor(R.id.tv_value,activity.textMainColor);
    }
}
