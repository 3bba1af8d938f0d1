/*
 * Binds one combination type name into the type list and paints the row at currentTypeIndex
 * yellow. Other rows get colour 0 (transparent), which clears a reused row's highlight. The type
 * click listener updates currentTypeIndex and calls notifyDataSetChanged, so this binding runs
 * again.
 */
package com.sellalia.options.activity;

import android.content.Context;
import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;

class GroupDepositTypeAdapter extends TypedListAdapter<String> {
    final GroupDepositActivity activity;

    GroupDepositTypeAdapter(GroupDepositActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, String item) {
        holder.setText(R.id.tv_type, item);

        View llGroup = holder.getView(R.id.ll_group);
        int color = activity.currentTypeIndex == holder.getPosition() ? activity.getResources().getColor(R.color.ql_yellow) : 0;
        llGroup.setBackgroundColor(color);
    }
}
