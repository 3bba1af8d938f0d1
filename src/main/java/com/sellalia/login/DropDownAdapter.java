/*
 * Binds a list of strings to rows of the given layout, writing each string into the row's tv_label
 * view; the drop-down view that owns the adapter is kept as a field.
 */
package com.sellalia.login;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;

/**
 * 顶部选择适配器
 */
class DropDownAdapter extends TypedListAdapter<String> {
    final QLDropDownListView view;

    DropDownAdapter(QLDropDownListView view, Context context, int layout) {
        super(context, layout);
        this.view = view;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, String bean) {
        holder.setText(R.id.tv_label, bean);
    }
}
