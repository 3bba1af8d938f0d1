/*
 * Binds one lockable contract row. Four text views take values from the item's fields map through
 * the first four activity.columnKeys, and a market label is derived from the market number.
 */
package com.sellalia.options.activity;

import android.content.Context;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.LockContract;

import java.util.ArrayList;
import java.util.List;

class LockUnlockAdapter extends TypedListAdapter<LockContract> {
    final LockUnlockActivity activity;

    LockUnlockAdapter(LockUnlockActivity activity, Context context, int layoutId, List<LockContract> list) {
        super(context, layoutId, list);
        this.activity = activity;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, LockContract item) {
        List<TextView> tvFields = new ArrayList<>();
        tvFields.add((TextView) holder.getView(R.id.tv_name));
        tvFields.add((TextView) holder.getView(R.id.tv_zqdm));
        tvFields.add((TextView) holder.getView(R.id.tv_locked));
        tvFields.add((TextView) holder.getView(R.id.tv_lock));
        int i = 0;
        for (TextView tv : tvFields) {
            String value = item.fields.get(activity.columnKeys.get(i));
            // Any decimal part is cut off, not rounded; for example, "1200.75" shows as "1200".
            // Each key must map to a non-null value, because indexOf is called on it directly.
            if (value.indexOf(".") != -1) {
                value = value.substring(0, value.indexOf("."));
            }
            tv.setText(value);
            i++;
        }
        // Market 1 shows 上海. Every other value, unknown ones included, shows 深圳.
        String market = item.market == 1 ? "上海" : "深圳";
        holder.setText(R.id.tv_market, market);
    }
}
